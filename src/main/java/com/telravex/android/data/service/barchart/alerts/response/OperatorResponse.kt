/*
 * Gson model describing one operator. Every property is nullable and defaults to null, so a key
 * missing from the JSON leaves null rather than failing, and readers must null-check each value.
 */
package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName

/**
 * operand and operandDisplay are Any?, so Gson fills them with whatever the JSON holds, for
 * example a Double for a number or a map for an object; callers must check the runtime type.
 */
data class OperatorResponse(
    @SerializedName("operand_literal")
    val operandLiteral: Boolean? = null,
    @SerializedName("operator_name")
    val operatorName: String? = null,
    @SerializedName("operand_display")
    val operandDisplay: Any? = null,
    @SerializedName("operator_id")
    val operatorId: Int? = null,
    @SerializedName("display")
    val displayResponse: DisplayResponse? = null,
    @SerializedName("operand_options")
    val operandOptions: List<String?>? = null,
    @SerializedName("modifiers")
    val modifiers: List<Int?>? = null,
    @SerializedName("operand")
    val operand: Any? = null,
    @SerializedName("operand_type")
    val operandType: String? = null,
    @SerializedName("operator_type")
    val operatorType: String? = null
)
