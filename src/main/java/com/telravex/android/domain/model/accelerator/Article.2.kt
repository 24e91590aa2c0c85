package com.telravex.android.domain.model.accelerator

import com.telravex.android.domain.model.ArticleAudio
import com.telravex.android.domain.model.ArticlePodcast

/**
 * Sealed, so a when over Article without else must cover every subclass and stops compiling when
 * one is added.
 */
sealed class Article {

    /**
     * mediaArrangement defaults to BOTTOM but comes before dek, displayType and tools, so callers
     * omitting it must name those arguments.
     */
    data class ExpandableSection(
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
        override val media: Media?,
        override val articleAudio: ArticleAudio?,
        override val articlePodcast: ArticlePodcast?,
        override val cardType: String?,
        override val isGreyCard: Boolean,
        val mediaArrangement: Standard.MediaArrangement = Standard.MediaArrangement.BOTTOM,
        val dek: Dek?,
        val displayType: DisplayType,
        val tools: Tools
    ) : Article()

}
