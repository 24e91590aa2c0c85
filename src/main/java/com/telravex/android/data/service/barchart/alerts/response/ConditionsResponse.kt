package com.telravex.android.data.service.barchart.alerts.response

import fp.c_2

/**
 * @param name The condition's name.
 */
public data class ConditionsResponse(
    @c_2("templates")
    val templatesResponse: TemplatesResponse? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("property")
    val propertyResponse: PropertyResponse? = null,

    @c_2("condition_id")
    val conditionId: String? = null,

    @c_2("operator")
    val operatorResponse: OperatorResponse? = null
)
