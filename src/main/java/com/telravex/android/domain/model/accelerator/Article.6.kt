package com.telravex.android.domain.model.accelerator

import com.telravex.android.domain.model.ArticleAudio
import com.telravex.android.domain.model.ArticlePodcast

// This file shows part of the sealed class Article: the NoMedia variant, a data class
// that carries an article's fields and overrides the properties declared in the other parts.
// Members used here but declared elsewhere in the class:
//   class Byline
//   class Dek
//   class Headline
//   class Labels
//   abstract class Media
//   class Tools
//   abstract val accessLevel: String?
//   abstract val articleAudio: ArticleAudio?
//   abstract val articlePodcast: ArticlePodcast?
//   abstract val byline: Article.Byline?
//   abstract val cardType: String?
//   abstract val creditLine: String?
//   abstract val headline: Article.Headline
//   abstract val id: String
//   abstract val labels: Article.Labels?
//   abstract val media: Article.Media?
//   abstract val readTime: String?
//   abstract val timestamp: Long
//   abstract val url: String?
//   abstract val uuid: String
//   abstract val isGreyCard: Boolean?
sealed class Article {

    /**
     * Of the overridden properties, only media has a default (null), though a caller may still
     * pass one. Because dek and tools follow it without defaults, a positional call must still
     * supply media; named arguments are needed to omit it. As a data class, equals and copy cover
     * all seventeen constructor properties, including dek and tools.
     */
    data class NoMedia(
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
        override val isGreyCard: Boolean?,
        override val media: Media? = null,
        val dek: Dek?,
        val tools: Tools
    ) : Article()

}
