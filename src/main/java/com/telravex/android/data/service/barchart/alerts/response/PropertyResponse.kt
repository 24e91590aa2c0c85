package com.telravex.android.data.service.barchart.alerts.response

import fp.c_2

/**
 * Text fields such as description arrive as lists. The list and each element may be null, so
 * callers must handle both levels. Every field defaults to null.
 */
data class PropertyResponse(
    @c_2("sortOrder")
    val sortOrder: Int? = null,
    @c_2("format")
    val format: String? = null,
    @c_2("accessor")
    val accessor: List<String?>? = null,
    @c_2("description")
    val description: List<String?>? = null,
    @c_2("type")
    val type: String? = null,
    @c_2("category")
    val category: List<String?>? = null,
    @c_2("descriptionShort")
    val descriptionShort: List<String?>? = null,
    @c_2("valid_operators")
    val validOperators: List<Int?>? = null,
    @c_2("modes")
    val modes: List<Int?>? = null,
    @c_2("property_id")
    val propertyId: Int? = null,
    @c_2("group")
    val group: String? = null,
    @c_2("target")
    val targetResponse: TargetResponse? = null
)
