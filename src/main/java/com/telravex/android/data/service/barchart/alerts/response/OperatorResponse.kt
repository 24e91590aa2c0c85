package com.telravex.android.data.service.barchart.alerts.response

import fp.c_2

/**
 * operand and operandDisplay are typed Any, so callers must check the runtime type. Lists and
 * their elements may each be null.
 */
data class OperatorResponse(
    @c_2("operand_literal")
    val operandLiteral: Boolean? = null,
    @c_2("operator_name")
    val operatorName: String? = null,
    @c_2("operand_display")
    val operandDisplay: Any? = null,
    @c_2("operator_id")
    val operatorId: Int? = null,
    @c_2("display")
    val displayResponse: DisplayResponse? = null,
    @c_2("operand_options")
    val operandOptions: List<String?>? = null,
    @c_2("modifiers")
    val modifiers: List<Int?>? = null,
    @c_2("operand")
    val operand: Any? = null,
    @c_2("operand_type")
    val operandType: String? = null,
    @c_2("operator_type")
    val operatorType: String? = null
)
