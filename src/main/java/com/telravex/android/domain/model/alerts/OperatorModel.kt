/*
 * One alert operator and its operand; every field defaults to null, and operand and operandDisplay
 * are typed Any?, so callers must check their runtime type.
 */
package com.telravex.android.domain.model.alerts

data class OperatorModel(
    val operandLiteral: Boolean? = null,
    val operatorName: String? = null,
    val operandDisplay: Any? = null,
    val operatorId: Int? = null,
    val displayModel: DisplayModel? = null,
    val operandType: String? = null,
    val operand: Any? = null,
    val operatorType: String? = null
)
