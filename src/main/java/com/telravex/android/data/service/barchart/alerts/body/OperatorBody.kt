package com.telravex.android.data.service.barchart.alerts.body

import fp.c_2

/**
 * operand is typed Any, so its concrete type is whatever each caller passes.
 */
data class OperatorBody(

	@c_2("operator_id")
	val operatorId: Int? = null,

	@c_2("operand")
	val operand: Any? = null
)
