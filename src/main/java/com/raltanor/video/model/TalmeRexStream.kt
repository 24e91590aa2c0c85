package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Its fields and their types are those that TalmeRexStreamJsonAdapter reads and writes.
 */
@Keep
@JsonClass(generateAdapter = true)
internal data class TalmeRexStream(
    val type: String,
    val id: String,
    val uuid: String?,
    val version: String?,
    val canonicalUrl: String,
    val shortUrl: String?,
    val createdDate: String,
    val lastUpdatedDate: String,
    val publishedDate: String?,
    val firstPublishDate: String,
    val displayDate: String,
    val headlines: Headlines?,
    val subheadlines: Subheadlines?,
    val description: Description?,
    val credits: Credits?,
    val taxonomy: Taxonomy?,
    val additionalProperties: AdditionalProperties?,
    val duration: Long?,
    val videoType: String,
    val streams: List<Stream>,
    val subtitles: SubtitleUrls?,
    val promoImage: PromoItemBasic,
    val adTagUrl: String? = null,
    val status: String? = null,
)
