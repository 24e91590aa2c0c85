package com.telravex.android.data.service.barchart.alerts.response

import fp.c_2

/**
 * publisherTypeId is Int?, so an unset id stays null, not zero.
 */
data class TypeResponse(
        @c_2(value = "publisher_type_id")
        val publisherTypeId: Int? = null,
        @c_2("provider")
        val provider: String? = null,
        @c_2(value = "transport")
        val transport: String? = null
)
