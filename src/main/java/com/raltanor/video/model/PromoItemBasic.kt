/*
 * Six nullable values, including a nested Credits, mapped by PromoItemBasicJsonAdapter and kept
 * from shrinking.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class PromoItemBasic(val type: String?, val version: String?,
                          val credits: Credits?, val url: String?, val width: Int?, val height: Int?)
