/*
 * Carries paywall settings parsed from JSON: an on/off switch, a monthly article allowance, an API
 * base URL, three SKU lists (available, purchasable, granting access) and reminder pop-up options.
 */
package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so callers must supply their own fallback for missing keys.
 */
data class Paywall(

	@field:SerializedName("validSkusForPurchase")
	val validSkusForPurchase: List<String>? = null,

	@field:SerializedName("articlesAllowedPerMonth")
	val articlesAllowedPerMonth: Int? = null,

	@field:SerializedName("isTurnedOn")
	val isTurnedOn: Boolean? = null,

	@field:SerializedName("paywallApiBaseUrl")
	val paywallApiBaseUrl: String? = null,

	@field:SerializedName("availableSkus")
	val availableSkus: List<String>? = null,

	@field:SerializedName("validSkusForAccess")
	val validSkusForAccess: List<String>? = null,

	@field:SerializedName("showReminderPopUp")
	val showReminderPopUp: Boolean? = null,

	@field:SerializedName("reminderPopUpIntervalInHrs")
	val reminderPopUpIntervalInHrs: Int? = null
)
