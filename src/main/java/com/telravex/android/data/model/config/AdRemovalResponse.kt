/*
 * Gson model pairing a subscriber ad-removal flag with three ad-size entries, each an
 * AdRemovalItem parsed from its own JSON object.
 */
package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

data class AdRemovalResponse(
    @field:[SerializedName("remove_subscriber_ads")]
    val removeSubscriberAds: Boolean? = null,
    @field:[SerializedName("tall_ads")]
    val tallAds: AdRemovalItem? = null,
    @field:[SerializedName("box_ads")]
    val boxAds: AdRemovalItem? = null,
    @field:[SerializedName("ldbd_ads")]
    val ldbdAds: AdRemovalItem? = null
)
