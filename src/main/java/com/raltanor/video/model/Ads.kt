/*
 * Holds a non-null list of AdInfo entries, marked for Moshi adapter lookup and kept from
 * shrinking.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Ads(val ads: List<AdInfo>)
