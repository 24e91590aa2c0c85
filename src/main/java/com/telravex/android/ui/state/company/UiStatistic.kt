/*
 * Pairs the string resource of a statistic's label with its already formatted display value.
 */
package com.telravex.android.ui.state.company

data class UiStatistic(
    val labelResId: Int,
    val value: String
)
