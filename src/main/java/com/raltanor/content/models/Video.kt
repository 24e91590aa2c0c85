/*
 * Holds one video item as Moshi's generated adapter reads it, with keys matching the property
 * names exactly. Every property is nullable, so absent keys give null. The five Date fields need a
 * Date adapter registered on the Moshi instance, since Moshi has none built in. Beside the video's
 * own fields (duration, streams, subtitles, transcript), it carries image-style fields such as
 * url, width, height and focal_point, which stay null when the JSON lacks them. Headline and
 * Description resolve to the video SDK's models through their typealiases.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Its fields and their types are those that VideoJsonAdapter reads and writes.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Video(
    val _id: String?,
    val version: String?,
    val subtype: String?,
    val channels: List<String>?,
    val alignment: String?,
    val copyright: String?,
    val canonical_url: String?,
    val canonical_website: String?,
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
    val taxonomy: Taxonomy?,
    val promo_items: PromoItem?,
    val related_content: Map<String, Any?>?,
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
    val content_aliases: List<String>?,
    val duration: Int?,
    val transcript: String?,
    val rating: String?,
    val video_type: String?,
    val youtube_content_id: String?,
    val streams: List<Streams>?,
    val subtitles: Video.Subtitle?,
    val additional_properties: Map<String, Any?>?,
    val image_type: String?,
    val alt_text: String?,
    val focal_point: Image.FocalPoint?,
    val subtitle: String?,
    val caption: String?,
    val url: String?,
    val width: Int?,
    val height: Int?,
    val licensable: Boolean?,
    val contributors: Image.CreatedBy?,
    val promo_image: Image?,
    val embed_html: String?,
    val corrections: List<Correction>?,
    val websites: Map<String, SiteInfo>?,
) {
    // confidence takes any JSON value, and a number arrives as Double. urls keeps the order of the
    // JSON array, and an empty array gives an empty list.
    @Keep
    @JsonClass(generateAdapter = true)
    data class Subtitle(
        val confidence: Any?,
        val urls: List<String>?,
    )
}
