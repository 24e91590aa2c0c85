package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName

/**
 * @param name The condition's name.
 */
public data class ConditionsResponse(
    @SerializedName("templates")
    val templatesResponse: TemplatesResponse? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("property")
    val propertyResponse: PropertyResponse? = null,

    @SerializedName("condition_id")
    val conditionId: String? = null,

    @SerializedName("operator")
    val operatorResponse: OperatorResponse? = null
)
