/*
 * VideoVO itself has no members and only groups the JSON models of a video's parts. Each part is a
 * Moshi-generated data class whose properties are all nullable, so missing keys give null.
 * ContentConfig is a second grouping level without fields. LiveEventConfig reuses VideoStreamVO
 * for its streams, and ProducerConfig uses one ProducerInfo type for both createdBy and
 * firstPublishedBy.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A video as the video API returns it; holds the models of its parts.
 */
class VideoVO {
    /**
     * Either field may be absent on its own.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class AssociatedContent(
        val contentId: String?,
        val contentType: String?,
    )

    /**
     * Holds no fields; only its nested classes carry data.
     */
    class ContentConfig {
        /**
         * max and period are Int?, so a fractional or out-of-range number fails the parse. Absent
         * flags stay null, not false.
         */
        @Keep
        @JsonClass(generateAdapter = true)
        data class CommentsConfig(
            val allowComments: Boolean?,
            val allowPhotos: Boolean?,
            val allowVideos: Boolean?,
            val isDisplayable: Boolean?,
            val isModerated: Boolean?,
            val max: Int?,
            val period: Int?,
            val source: String?,
        )

        /**
         * Each date stays the Long the JSON carries, with no conversion to Date here, so the unit
         * is whatever the API sends.
         */
        @Keep
        @JsonClass(generateAdapter = true)
        data class DateConfig(
            val dateCreated: Long?,
            val dateFirstPublished: Long?,
            val dateLastPublished: Long?,
            val datePublished: Long?,
            val dateUpdated: Long?,
            val displayDate: Long?,
            val publicationEndDate: Long?,
            val publicationStartDate: Long?,
        )

        /**
         * A position with only one of the two coordinates still parses, and the other is null.
         */
        @Keep
        @JsonClass(generateAdapter = true)
        data class Location(
            val latitude: Double?,
            val longitude: Double?,
        )

        @Keep
        @JsonClass(generateAdapter = true)
        data class Redirect(
            val canonicalUrl: String?,
            val redirectUrl: String?,
            val type: String?,
            val version: String?,
        )
    }

    /**
     * contributors and hostTalent are plain string lists. An empty JSON array gives an empty list,
     * and a missing key gives null.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class CreditsVO(
        val contributors: List<String>?,
        val editor: String?,
        val hostTalent: List<String>?,
        val source: String?,
    )

    /**
     * showEmbed is Boolean?, so an absent value means null, not false.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class EmbedConfig(
        val embedContentId: String?,
        val embedType: String?,
        val showEmbed: Boolean?,
    )

    /**
     * width and height must be whole numbers within Int range. size is a free string beside them.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class ImageResizer(
        val height: Int?,
        val size: String?,
        val url: String?,
        val width: Int?,
    )

    /**
     * redirectLink is read only when the JSON has that object. Its streams use the same
     * VideoStreamVO type defined below.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class LiveEventConfig(
        val closedCaptionsIngestionUrl: String?,
        val displayDate: Long?,
        val draft: Boolean?,
        val redirectLink: VideoVO.LiveEventConfig.RedirectLink?,
        val streamName: String?,
        val streams: List<VideoVO.VideoStreamVO>?,
        val uuid: String?,
        val videoContentId: String?,
        val youtubeEventId: String?,
        val youtubeEventState: String?,
        val youtubeStreamId: String?,
    ) {
        @Keep
        @JsonClass(generateAdapter = true)
        data class RedirectLink(
            val title: String?,
            val url: String?,
        )
    }

    /**
     * order must be a whole number within Int range. section, subsection and the site nodes are
     * plain strings, not nested objects.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class MetaConfig(
        val distributor: VideoVO.MetaConfig.Distributor?,
        val editor: VideoVO.MetaConfig.Editor?,
        val ideology: String?,
        val keywords: List<String>?,
        val order: Int?,
        val playlists: List<String>?,
        val primarySiteNode: String?,
        val secondarySiteNode: String?,
        val section: String?,
        val sectionDisplayName: String?,
        val sectionURL: String?,
        val sentiment: String?,
        val subsection: String?,
        val tags: List<String>?,
        val topic: VideoVO.MetaConfig.Topic?,
    ) {
        /**
         * additionalProperties takes a JSON object whose values may be of any kind, nulls
         * included.
         */
        @Keep
        @JsonClass(generateAdapter = true)
        data class Distributor(
            val additionalProperties: Map<String, Any?>?,
            val category: String?,
            val name: String?,
            val subcategory: String?,
        )

        @Keep
        @JsonClass(generateAdapter = true)
        data class Editor(
            val email: String?,
            val lastname: String?,
            val name: String?,
        )

        /**
         * apiParams holds any JSON values, nulls included. Moshi gives numbers as Double and
         * objects as maps.
         */
        @Keep
        @JsonClass(generateAdapter = true)
        data class Topic(
            val apiMethod: String?,
            val apiParams: List<Any?>?,
            val collectionPath: String?,
            val id: String?,
            val menuVisible: Boolean?,
            val name: String?,
            val order: Int?,
            val priority: Boolean?,
            val subsection: String?,
            val url: String?,
        )
    }

    /**
     * Either producer may be absent independently of the other.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class ProducerConfig(
        val createdBy: VideoVO.ProducerConfig.ProducerInfo?,
        val firstPublishedBy: VideoVO.ProducerConfig.ProducerInfo?,
    ) {
        @Keep
        @JsonClass(generateAdapter = true)
        data class ProducerInfo(
            val email: String?,
            val lastname: String?,
            val name: String?,
            val samAccountName: String?,
        )
    }

    /**
     * The Image named here is the nested class below, not any other Image model.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class PromoImage(
        val image: VideoVO.PromoImage.Image?,
    ) {
        /**
         * credits holds arbitrary JSON values. width and height must be whole numbers within Int
         * range.
         */
        @Keep
        @JsonClass(generateAdapter = true)
        data class Image(
            val caption: String?,
            val credits: List<Any?>?,
            val height: Int?,
            val photographer: String?,
            val url: String?,
            val width: Int?,
        )
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class RelatedLinks(
        val title: String?,
        val url: String?,
    )

    /**
     * sponsoredVideo is Boolean?, so absent means null.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class SponsoredConfig(
        val linkUrl: String?,
        val logoUrl: String?,
        val sponsoredVideo: Boolean?,
    )

    @Keep
    @JsonClass(generateAdapter = true)
    data class SubtitlesConfig(
        val linkUrl: String?,
        val logoUrl: String?,
        val sponsoredVideo: Boolean?,
    )

    /**
     * bitrate, fileSize, width and height are Int?. A value above 2,147,483,647 or with a fraction
     * cannot be read and fails the whole parse; for example, a fileSize of 3,000,000,000 fails.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class VideoStreamVO(
        val audioCodec: String?,
        val bitrate: Int?,
        val fileSize: Int?,
        val height: Int?,
        val provider: String?,
        val type: String?,
        val url: String?,
        val videoCodec: String?,
        val width: Int?,
    )
}
