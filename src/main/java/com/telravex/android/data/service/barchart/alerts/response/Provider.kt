/*
 * Gson model carrying one nullable secret string, null when the key is absent.
 */
package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName

data class Provider(
    @SerializedName("secret")
    val secret: String? = null
)
