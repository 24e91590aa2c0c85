/*
 * Gson model of a user with unique, context and id strings, each null when its key is missing.
 */
package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName

data class User(
        @SerializedName(value = "unique")
        val unique: String? = null,
        @SerializedName(value = "context")
        val context: String? = null,
        @SerializedName(value = "id")
        val id: String? = null
)
