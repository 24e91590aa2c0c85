/*
 * Paywall settings: on switch, monthly article allowance, API base URL, reminder pop-up interval
 * in hours, and three SKU lists.
 */
package com.telravex.android.domain.model.config

data class Paywall(
    val articlesAllowedPerMonth: Int,
    val availableSkus: List<String>,
    val isTurnedOn: Boolean,
    val paywallApiBaseUrl: String,
    val reminderPopUpIntervalInHrs: Int,
    val showReminderPopUp: Boolean,
    val validSkusForAccess: List<String>,
    val validSkusForPurchase: List<String>
)
