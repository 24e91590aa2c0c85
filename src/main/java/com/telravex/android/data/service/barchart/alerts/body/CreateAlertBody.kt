package com.telravex.android.data.service.barchart.alerts.body

import fp.c_2

/**
 * Every field defaults to null, and list elements are nullable too, so readers of conditions or
 * publishers must skip null entries.
 */
data class CreateAlertBody(

	@c_2("alert_system")
	val alertSystem: String? = null,

	@c_2("user_id")
	val userId: String? = null,

	@c_2("automatic_reset")
	val automaticReset: Boolean? = null,

	@c_2("name")
	val name: String? = null,

	@c_2("publishers")
	val publishers: List<PublishersBody?>? = null,

	@c_2("alert_behavior")
	val alertBehavior: String? = null,

	@c_2("conditions")
	val conditions: List<ConditionsItemBody?>? = null,

	@c_2("alert_type")
	val alertType: String? = null
)
