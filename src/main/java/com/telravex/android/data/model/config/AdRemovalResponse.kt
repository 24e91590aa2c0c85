package com.telravex.android.data.model.config

import fp.c_2

/**
 * Each flag or item may be null; nothing here supplies a fallback value.
 */
data class AdRemovalResponse(
    @field:[c_2("remove_subscriber_ads")]
    val removeSubscriberAds: Boolean? = null,
    @field:[c_2("tall_ads")]
    val tallAds: AdRemovalItem? = null,
    @field:[c_2("box_ads")]
    val boxAds: AdRemovalItem? = null,
    @field:[c_2("ldbd_ads")]
    val ldbdAds: AdRemovalItem? = null
)
