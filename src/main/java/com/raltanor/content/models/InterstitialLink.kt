/*
 * Holds an interstitial link story element whose fields are all nullable, and passes the fixed
 * type string "interstitial_link" to StoryElement.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class InterstitialLink(
    val _id: String?,
    val subtype: String?,
    val channels: List<String>?,
    val alignment: String?,
    val additional_properties: Map<String, *>?,
    val url: String?,
    val content: String?,
    val description: Text?,
    val image: Image?
) : StoryElement("interstitial_link")
