/*
 * One alert property with its accessors, type, format, grouping and target; every field defaults
 * to null, and descriptions and categories are lists of strings.
 */
package com.telravex.android.domain.model.alerts

data class PropertyModel(
    val modes: List<Int>? = null,
    val accessor: List<String>? = null,
    val format: String? = null,
    val description: List<String>? = null,
    val descriptionShort: List<String>? = null,
    val category: List<String>? = null,
    val type: String? = null,
    val propertyId: Int? = null,
    val group: String? = null,
    val targetModel: TargetModel? = null
)
