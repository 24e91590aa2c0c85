/*
 * Gson model for a device registration reply, grouping fcm, provider and user sections, each null
 * when its key is absent.
 */
package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName

data class RegisterDeviceResponse(
        @SerializedName("fcm")
        val fcm: Fcm? = null,

        @SerializedName("provider")
        val provider: Provider? = null,

        @SerializedName("user")
        val user: User? = null
)
