/*
 * Holds an operator id and an operand typed Any?, so Gson writes the operand from whatever runtime
 * value it holds.
 */
package com.telravex.android.data.service.barchart.alerts.body

import com.google.gson.annotations.SerializedName

data class OperatorBody(

	@SerializedName("operator_id")
	val operatorId: Int? = null,

	@SerializedName("operand")
	val operand: Any? = null
)
