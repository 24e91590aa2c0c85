package com.telravex.android.data.service.barchart.alerts.response

import fp.c_2

/**
 * @param format The format of the recipient
 * @param useDefaultRecipient True if we should send it to the default recipient
 */
public data class EffectivePublishersResponse(
    @c_2("publisher_id")
    val publisherId: String? = null,

    @c_2("timing")
    val timingResponse: TimingResponse? = null,

    @c_2("use_default_recipient")
    val useDefaultRecipient: Boolean? = null,

    @c_2("recipient")
    val recipient: String? = null,

    @c_2("format")
    val format: String? = null,

    @c_2("type")
    val typeResponse: TypeResponse? = null
)
