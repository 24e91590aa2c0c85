/*
 * Pairs a property with an operator to form one alert condition; either may be null.
 */
package com.telravex.android.data.service.barchart.alerts.body

import com.google.gson.annotations.SerializedName

data class ConditionsItemBody(

	@SerializedName("property")
	val property: PropertyBody? = null,

	@SerializedName("operator")
	val operator: OperatorBody? = null
)
