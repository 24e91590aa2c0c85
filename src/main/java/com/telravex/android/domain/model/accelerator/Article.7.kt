package com.telravex.android.domain.model.accelerator

import com.telravex.android.domain.model.ArticleAudio
import com.telravex.android.domain.model.ArticlePodcast

/**
 * A when over Article must handle both Related and SingleStory.
 */
sealed class Article {
  abstract val id: String
  abstract val uuid: String
  abstract val timestamp: Long
  abstract val url: String?
  abstract val headline: Headline
  abstract val accessLevel: String?
  abstract val labels: Labels?
  abstract val readTime: String?
  abstract val byline: Byline?
  abstract val media: Media?
  abstract val creditLine: String?
  abstract val cardType: String?
  abstract val articleAudio: ArticleAudio?
  abstract val articlePodcast: ArticlePodcast?
  abstract val isGreyCard: Boolean?

  data class Labels(
    val flag: String?
  )

  /**
   * The headline object is always present, but either text field may be null.
   */
  data class Headline(
    val text: String?,
    val shortText: String?
  )

  data class Byline(
    val author: String?,
    val authorId: String?,
    val authorUrl: String?
  )

  data class Dek(
    val text: String?
  )

  /**
   * Image is the only subclass, so a when over Media needs just that one branch.
   */
  sealed class Media {
    data class Image(
      val imageSrc: String?,
      val caption: String?,
      val captionCredit: String?
    ) : Media()
  }

  data class Tools(
    val topPicks: Boolean,
    val premium: Boolean
  )

  /**
   * Related narrows isGreyCard to a non-null Boolean, while media stays nullable here.
   */
  data class Related(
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
    override val media: Media.Image?,
    override val articleAudio: ArticleAudio?,
    override val articlePodcast: ArticlePodcast?,
    override val cardType: String?,
    override val isGreyCard: Boolean,
    val displayType: DisplayType,
    val tools: Tools
  ) : Article()

  /**
   * SingleStory narrows media to a non-null Media.Image, so code holding this type can read the
   * image without a null check. Through the Article type it is still seen as Media?.
   */
  data class SingleStory(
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
    override val isGreyCard: Boolean?,
    val isLightGrey: Boolean,
    val dek: Dek?
  ) : Article()
}
