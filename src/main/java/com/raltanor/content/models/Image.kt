/*
 * Models an image content item for Moshi's generated adapters, with nested CreatedBy, FocalPoint
 * and ResizerAuth types. Every property is nullable, so absent JSON keys decode to null. credits
 * and promo_items lead to Credits and PromoItem, which can contain an Image again.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Its fields and their types are those that ImageJsonAdapter reads and writes.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Image(
    val _id: String?,
    val version: String?,
    val subtype: String?,
    val channels: List<String>?,
    val alignment: String?,
    val copyright: String?,
    val canonical_url: String?,
    val short_url: String?,
    val created_date: Date?,
    val last_updated_date: Date?,
    val publish_date: Date?,
    val first_publish_date: Date?,
    val display_date: Date?,
    val geo: Geo?,
    val language: String?,
    val location: String?,
    val address: Address?,
    val editor_note: String?,
    val status: String?,
    val headlines: Headline?,
    val subheadlines: Headline?,
    val description: Description?,
    val credits: Credits?,
    val vanity_credits: Credits?,
    val promo_items: PromoItem?,
    val related_content: Map<String, Any>?,
    val owner: Owner?,
    val planning: Planning?,
    val pitches: Pitches?,
    val source: Source?,
    val distributor: Distributor?,
    val tracking: Any?,
    val comments: Comments?,
    val label: Label?,
    val slug: String?,
    val content_restrictions: ContentRestrictions?,
    val image_type: String?,
    val alt_text: String?,
    val focal_point: Image.FocalPoint?,
    val additional_properties: Map<String, Any>?,
    val subtitle: String?,
    val caption: String?,
    val url: String?,
    val width: Int?,
    val height: Int?,
    val licensable: Boolean?,
    val contributors: Image.CreatedBy?,
    val auth: Map<String, String>?,
) {
    /**
     * Also the type of Gallery.contributors, so a change here changes both models.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class CreatedBy(
        val user_id: String?,
        val display_name: String?,
    )

    /**
     * x and y are typed Any?, so Moshi yields whatever JSON type arrives, such as a Double for a
     * number.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class FocalPoint(
        val x: Any?,
        val y: Any?,
    )

    /**
     * Holds a single nullable string read from the JSON key "one".
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class ResizerAuth(
        val one: String?,
    )
}
