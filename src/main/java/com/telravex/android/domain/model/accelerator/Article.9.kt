package com.telravex.android.domain.model.accelerator

import com.telravex.android.domain.model.ArticleAudio
import com.telravex.android.domain.model.ArticlePodcast

sealed class Article {

    /**
     * Callers that omit contentAlignment get left alignment.
     */
    data class Tools(
        val showSummaryIcon: Boolean,
        val showMoreMenuIcon: Boolean,
        val contentAlignment: ContentAlignment = ContentAlignment.Left
    )

    data class Thumbnail(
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
        override val media: Media.Image,
        override val articleAudio: ArticleAudio?,
        override val articlePodcast: ArticlePodcast?,
        override val cardType: String?,
        private val isGreyCard: Boolean?,
        val tools: Tools
    ) : Article() {

        /**
         * The flag stays private and is exposed only through this function; a null value is
         * returned unchanged, so callers must handle an unknown grey state.
         */
        override fun isGreyCard(): Boolean? {
            return isGreyCard
        }
    }

}
