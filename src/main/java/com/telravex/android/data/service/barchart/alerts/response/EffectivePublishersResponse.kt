package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName

/**
 * @param format The format of the recipient
 * @param useDefaultRecipient True if we should send it to the default recipient
 */
public data class EffectivePublishersResponse(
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
