/*
 * Podcast episode data attached to an article; every field is nullable, so callers must handle
 * missing titles, audio URL, counts and dates.
 */
package com.telravex.android.domain.model

import java.util.Date

data class ArticlePodcast(
    val id: String?,
    val podcastTitle: String?,
    val episodeTitle: String?,
    val audioFileUrl: String?,
    val description: String?,
    val longDescription: String?,
    val duration: Int?,
    val seasonNumber: Int?,
    val episodeCount: Int?,
    val episodeNumber: Int?,
    val podcastExternalLinks: PodcastExternalLinks?,
    val podcastId: String?,
    val podcastImageUrl: String?,
    val publishedDate: Date?,
    val createdAt: Date?,
    val updateDate: Date?
) {
    /**
     * Listening links per platform, each nullable and independent of the others.
     */
    data class PodcastExternalLinks(
        val apple: String?,
        val amazon: String?,
        val iHeart: String?,
        val pocketCasts: String?,
        val rss: String?,
        val spotify: String?,
        val youTube: String?
    )
}
