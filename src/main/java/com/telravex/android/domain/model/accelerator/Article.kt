package com.telravex.android.domain.model.accelerator

import com.telravex.android.domain.model.ArticleAudio
import com.telravex.android.domain.model.ArticlePodcast

sealed class Article {
  abstract val id: String
  abstract val uuid: String
  abstract val url: String?
  abstract val headline: Headline
  abstract val labels: Labels?
  abstract val byline: Byline?
  abstract val timestamp: Long
  abstract val media: Media?
  abstract val articlePodcast: ArticlePodcast?
  abstract val articleAudio: ArticleAudio?
  abstract val accessLevel: String?
  abstract val readTime: String?
  abstract val cardType: String?
  abstract val creditLine: String?
  abstract val isGreyCard: Boolean?

  // Prefers the podcast's audio file when it has one, else the article's own audio.
  val articleAudioFile: ArticleAudio?
    get() {
      // A blank podcast URL counts as no podcast and falls through to articleAudio.
      articlePodcast?.audioFileUrl?.takeIf { it.isNotEmpty() }?.let {
        return ArticleAudio(
          articlePodcast?.audioFileUrl ?: "",
          articlePodcast?.duration?.toDouble(),
          articlePodcast?.podcastImageUrl
        )
      }

      return articleAudio
    }

  /**
   * Keep this in step with articleAudioFile, so a podcast article always gets the podcast's audio.
   */
  val isPodcast: Boolean
    get() = articlePodcast?.audioFileUrl.isNullOrEmpty().not()

  data class Byline(
    val authors: List<Author>?,
    val contentAlignment: ContentAlignment = ContentAlignment.Left
  ) {
    // In range only for 1 to 3 authors; a null list, an empty list, or four or more authors gives
    // false.
    val hasValidAuthorsSize: Boolean
      get() = authors?.size in 1..3
  }

  data class Author(
    val name: String,
    val beat: String? = null,
    val url: String? = null
  )

  data class CreditLine(
    val text: String,
    val contentAlignment: ContentAlignment = ContentAlignment.Left
  )

  data class Correction(
    val text: String,
    val contentAlignment: ContentAlignment = ContentAlignment.Left
  )

  data class Dek(
    val text: String,
    val contentAlignment: ContentAlignment = ContentAlignment.Left
  )
}
