/*
 * Gson-mapped body holding an optional publisher type id, null by default.
 */
package com.telravex.android.data.service.barchart.alerts.body

import com.google.gson.annotations.SerializedName

public data class TypeBody(
    @SerializedName("publisher_type_id")
    val publisherTypeId: Int? = null
)
