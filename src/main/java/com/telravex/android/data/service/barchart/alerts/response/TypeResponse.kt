/*
 * Gson model of a publisher type: numeric id, provider and transport. Each field is nullable and
 * defaults to null.
 */
package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName

data class TypeResponse(
        @SerializedName(value = "publisher_type_id")
        val publisherTypeId: Int? = null,
        @SerializedName("provider")
        val provider: String? = null,
        @SerializedName(value = "transport")
        val transport: String? = null
)
