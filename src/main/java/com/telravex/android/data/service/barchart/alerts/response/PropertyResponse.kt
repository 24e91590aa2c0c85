/*
 * Gson model for one property's metadata, with a nested TargetResponse under "target". Each JSON
 * key is fixed by its @SerializedName, mixing camelCase ("sortOrder") and snake_case
 * ("property_id"), so renaming a Kotlin property does not change the wire format.
 */
package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName

/**
 * The list properties can be null as a whole and can also contain null elements, so iterating
 * callers must handle both cases.
 */
data class PropertyResponse(
    @SerializedName("sortOrder")
    val sortOrder: Int? = null,
    @SerializedName("format")
    val format: String? = null,
    @SerializedName("accessor")
    val accessor: List<String?>? = null,
    @SerializedName("description")
    val description: List<String?>? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("category")
    val category: List<String?>? = null,
    @SerializedName("descriptionShort")
    val descriptionShort: List<String?>? = null,
    @SerializedName("valid_operators")
    val validOperators: List<Int?>? = null,
    @SerializedName("modes")
    val modes: List<Int?>? = null,
    @SerializedName("property_id")
    val propertyId: Int? = null,
    @SerializedName("group")
    val group: String? = null,
    @SerializedName("target")
    val targetResponse: TargetResponse? = null
)
