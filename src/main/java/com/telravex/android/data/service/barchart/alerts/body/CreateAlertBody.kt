/*
 * Request payload for creating an alert; every field is nullable with a null default, maps to a
 * snake_case JSON key through SerializedName, and the conditions and publishers lists may hold
 * null items.
 */
package com.telravex.android.data.service.barchart.alerts.body

import com.google.gson.annotations.SerializedName

data class CreateAlertBody(

	@SerializedName("alert_system")
	val alertSystem: String? = null,

	@SerializedName("user_id")
	val userId: String? = null,

	@SerializedName("automatic_reset")
	val automaticReset: Boolean? = null,

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("publishers")
	val publishers: List<PublishersBody?>? = null,

	@SerializedName("alert_behavior")
	val alertBehavior: String? = null,

	@SerializedName("conditions")
	val conditions: List<ConditionsItemBody?>? = null,

	@SerializedName("alert_type")
	val alertType: String? = null
)
