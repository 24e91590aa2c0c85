/*
 * Models one publisher entry of an alerts JSON response for Gson, mapping its snake_case keys onto
 * camelCase properties; timing and type deserialize into their own nested response objects.
 */
package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so any key absent from the JSON leaves that property null.
 */
data class PublishersResponse(
        @SerializedName("publisher_id")
        val publisherId: String? = null,

        @SerializedName("timing")
        val timingResponse: TimingResponse? = null,

        @SerializedName("use_default_recipient")
        val useDefaultRecipient: Boolean? = null,

        @SerializedName("recipient")
        val recipient: String? = null,

        @SerializedName("format")
        val format: String? = null,

        @SerializedName("type")
        val typeResponse: TypeResponse? = null
)
