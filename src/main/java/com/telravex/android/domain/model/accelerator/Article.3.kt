package com.telravex.android.domain.model.accelerator

import com.telravex.android.domain.model.ArticleAudio
import com.telravex.android.domain.model.ArticlePodcast

/**
 * Sealed, so a when over Article can cover every subtype without an else branch.
 */
sealed class Article {

    /**
     * Media is the only parameter with a default, so callers may omit it and get null.
     */
    data class HammerHeadline(
        override val id: String,
        override val uuid: String,
        override val url: String?,
        override val accessLevel: String?,
        override val readTime: String?,
        override val timestamp: Long,
        override val labels: Labels?,
        override val headline: Headline,
        override val byline: Byline?,
        override val creditLine: String?,
        override val articleAudio: ArticleAudio?,
        override val articlePodcast: ArticlePodcast?,
        override val cardType: String?,
        override val isGreyCard: Boolean,
        val dek: Dek?,
        val displayType: DisplayType,
        val tools: Tools,
        override val media: Media? = null
    ) : Article()

    /**
     * Alignment falls back to Left when not given.
     */
    data class Headline(
        val text: String,
        val contentStyle: ContentStyle,
        val contentAlignment: ContentAlignment = ContentAlignment.Left
    )
}
