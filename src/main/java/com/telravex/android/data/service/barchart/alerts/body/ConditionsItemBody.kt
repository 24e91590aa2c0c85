package com.telravex.android.data.service.barchart.alerts.body

import fp.c_2

/**
 * Both fields default to null, so Kotlin also generates a no-argument constructor.
 */
data class ConditionsItemBody(

	@c_2("property")
	val property: PropertyBody? = null,

	@c_2("operator")
	val operator: OperatorBody? = null
)
