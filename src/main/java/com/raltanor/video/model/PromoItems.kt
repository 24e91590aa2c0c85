/*
 * Wraps one nullable PromoItemBasic under the key basic for JSON mapping.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class PromoItems(val basic: PromoItemBasic?)
