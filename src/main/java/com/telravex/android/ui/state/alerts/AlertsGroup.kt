/*
 * One company's two symbols, name and active alert count, defaulting empty.
 */
package com.telravex.android.ui.state.alerts

data class AlertsGroup(
    val tgamSymbol: String = "",
    val barchartSymbol: String = "",
    val companyName: String = "",
    val alertActiveCount: Int = 0
)
