/*
 * Describes one podcast episode attached to an article as Gson reads it from JSON, with each
 * property bound to the key in its SerializedName annotation. Episode text, numbering, audio and
 * image locations and three timestamps sit on the outer class, and the links to listening services
 * sit in a nested holder.
 */
package com.telravex.android.data.model.article

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every property is nullable, so a key that is absent or null in the payload leaves null. The Date
 * properties are filled by the parsing Gson instance's Date handling, so their text has to match
 * its format.
 */
data class ArticlePodcastResponse(
        @SerializedName("id")
        val id: String?,
        @SerializedName("podcastTitle")
        val podcastTitle: String?,
        @SerializedName("episodeTitle")
        val episodeTitle: String?,
        @SerializedName("audioFileUrl")
        val audioFileUrl: String?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("longDescription")
        val longDescription: String?,
        @SerializedName("duration")
        val duration: Int?,
        @SerializedName("seasonNumber")
        val seasonNumber: Int?,
        @SerializedName("episodeCount")
        val episodeCount: Int?,
        @SerializedName("episodeNumber")
        val episodeNumber: Int?,
        @SerializedName("podcastExternalLinks")
        val podcastExternalLinks: ArticlePodcastExternalLinksResponse?,
        @SerializedName("podcastId")
        val podcastId: String?,
        @SerializedName("podcastImageUrl")
        val podcastImageUrl: String?,
        @SerializedName("publishedDate")
        val publishedDate: Date?,
        @SerializedName("createdAt")
        val createdAt: Date?,
        @SerializedName("updateDate")
        val updateDate: Date?
) {

    /**
     * Each service link is its own optional string, and a service left out of the payload's object
     * reads as null.
     */
    data class ArticlePodcastExternalLinksResponse(
            @SerializedName("apple")
            val apple: String?,
            @SerializedName("amazon")
            val amazon: String?,
            @SerializedName("iHeart") val iHeart: String?,
            @SerializedName("pocketCasts") val pocketCasts: String?,
            @SerializedName("rss") val rss: String?,
            @SerializedName("spotify") val spotify: String?,
            @SerializedName("youTube") val youTube: String?
    )
}
