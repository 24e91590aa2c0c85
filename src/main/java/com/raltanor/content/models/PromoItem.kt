/*
 * Models a promo block for Moshi. basic and lead_art share the PromoItemBasic shape, and either
 * may be absent. PromoItemBasic holds promo_items of its own, so promos can nest as deeply as the
 * JSON does.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Its fields and their types are those that PromoItemJsonAdapter reads and writes.
 */
@Keep
@JsonClass(generateAdapter = true)
data class PromoItem(
    val basic: PromoItemBasic?,
    val lead_art: PromoItemBasic?,
) {
    /**
     * All fields are nullable, so a promo carrying only url and caption decodes with the rest
     * null. credits leads to Credits and, through CreditsBy.image, to Image.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class PromoItemBasic(
        val _id: String?,
        val address: Address?,
        val alignment: String?,
        val canonical_url: String?,
        val caption: String?,
        val channels: List<String>?,
        val content: String?,
        val copyright: String?,
        val created_date: Date?,
        val credits: Credits?,
        val description: Description?,
        val display_date: Date?,
        val editor_note: String?,
        val embed: Embed?,
        val first_publish_date: Date?,
        val geo: Geo?,
        val headlines: Headline?,
        val height: Int?,
        val width: Int?,
        val last_updated_date: Date?,
        val language: String?,
        val licensable: Boolean?,
        val location: String?,
        val owner: Owner?,
        val publish_date: Date?,
        val short_url: String?,
        val status: String?,
        val subheadlines: Headline?,
        val subtitle: String?,
        val subtype: String?,
        val taxonomy: Taxonomy?,
        val type: String?,
        val url: String?,
        val version: String?,
        val promo_items: PromoItem?,
        val additional_properties: Map<String, Any>?,
        val auth: Map<String, String>?,
    )
}
