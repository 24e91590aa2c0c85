/*
 * Models article cards as one sealed hierarchy in which each variant carries the shared story
 * fields (ids, headline, labels, byline, timestamp, media, audio) plus its own layout options such
 * as dek, tools, display type and media arrangement. Small value types (Headline, Byline, Labels,
 * Tools, Dek, Media) are nested here and shared across variants. The base class works out which
 * audio to play from the podcast and audio fields, and Standard works out its media position and
 * spacing flags from its arrangement and media kind. All fields are vals, so a card is built whole
 * and changed through data-class copy.
 */
package com.telravex.android.domain.model.accelerator

import androidx.compose.ui.layout.ContentScale
import com.telravex.android.domain.model.ArticleAudio
import com.telravex.android.domain.model.ArticlePodcast
import com.telravex.android.domain.model.LabelStyle
import com.telravex.android.domain.model.PremiumMediaVideoItem

/**
 * Sealed, with every subclass declared below, so a when over Article can list the variants without
 * an else branch; code holding only the base type sees the wider nullable types declared here.
 */
sealed class Article {
  /**
   * Each variant overrides these from its constructor, so they take part in that variant's equals,
   * hashCode and copy.
   */
  abstract val id: String
  abstract val uuid: String
  abstract val url: String?
  abstract val headline: Headline
  abstract val labels: Labels?
  abstract val byline: Byline?
  abstract val timestamp: Long
  /**
   * Nullable here, but ImageBackgroundStory, SingleStory and Thumbnail narrow it to a required
   * Media.Image and Related to a nullable Media.Image, so callers on the base type must still
   * check for null and for the subtype.
   */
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
      // Only a non-empty podcast URL wins: a podcast whose audioFileUrl is "" falls through to
      // articleAudio. The podcast duration is turned into a Double and its podcastImageUrl is
      // passed along, which may be null.
      articlePodcast?.audioFileUrl?.takeIf { it.isNotEmpty() }?.let {
        return ArticleAudio(
          articlePodcast?.audioFileUrl ?: "",
          articlePodcast?.duration?.toDouble(),
          articlePodcast?.podcastImageUrl
        )
      }

      // Reached when there is no podcast or its URL is null or empty; the result can still be null
      // if the article has no audio of its own.
      return articleAudio
    }

  /**
   * Uses the same test as the podcast branch of articleAudioFile, so isPodcast is true exactly
   * when that getter returns a value built from the podcast.
   */
  val isPodcast: Boolean
    get() = articlePodcast?.audioFileUrl.isNullOrEmpty().not()

  data class Byline(
    val authors: List<Author>?,
    val contentAlignment: ContentAlignment = ContentAlignment.Left
  ) {
    // True only for one, two or three authors. A null list gives a null size, which the range
    // check treats as false, and so do an empty list and a list of four.
    val hasValidAuthorsSize: Boolean
      get() = authors?.size in 1..3
  }

  /**
   * Only the name is required; beat and url default to null.
   */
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

    /**
     * Four kinds of card media; Standard treats Gallery, Video and Html differently from Image
     * when deciding on top spacing.
     */
    sealed class Media {
        /**
         * Every field is nullable, so renderers must cope with a video that has no id, image or
         * items.
         */
        data class Video(
                val id: String?,
                val caption: String?,
                val credits: String?,
                val duration: Long?,
                val imageUrl: String?,
                val imageHeight: Float?,
                val imageWidth: Float?,
                val type: String?,
                val items: List<PremiumMediaVideoItem>?) : Media()

        /**
         * Only the url is required. Width and height default to 0 when not supplied, and the
         * alignment defaults to Right rather than the Left used by the text parts.
         */
        data class Image(val url: String,
                         val width: Int = 0,
                         val height: Int = 0,
                         val alignment: ContentAlignment = ContentAlignment.Right,
                         val aspectRatio: Float? = null,
                         val focalPoints: FocalPoints? = null,
                         val authToken: String? = null,
                         val caption: String? = null,
                         val credit: String? = null,
                         val title: String? = null,
                         val hasHeadshot: Boolean? = null,
                         val weight: Float? = null) : Media()


        /**
         * HTML content
         * @param id optional id
         * @param content Content
         */
        data class Html(val id: String?, val content: String?) : Media()

        /**
         * Gallery images
         */
        data class Gallery(
                val images: List<Image>,
                val galleryAspectRatio: Float = 1.5f,
                val showNumberTag: Boolean = true,
                val showSideControls: Boolean
        ) : Media()

    }

    /**
     * Reuses Standard's MediaArrangement but defaults it to BOTTOM, where Standard defaults to
     * TOP; isGreyCard is a non-null Boolean here.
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

    /**
     * Media defaults to null and comes last in the constructor, so callers can leave it out.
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
     * The style has no default and must always be given; the alignment defaults to Left.
     */
    data class Headline(
        val text: String,
        val contentStyle: ContentStyle,
        val contentAlignment: ContentAlignment = ContentAlignment.Left
    )

    /**
     * Media must be an Image, since it is drawn behind the text; displayType defaults to
     * ImageBackground and the image is cropped to fill by default.
     */
    data class ImageBackgroundStory(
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
        val displayType: DisplayType = DisplayType.ImageBackground,
        val mediaContentScale: ContentScale = ContentScale.Crop,
        val dek: Dek?,
        val contentAlignment: ContentAlignment,
        val tools: Tools,
        val gradient: Gradient,
        val gradientHeight: Int,
        val gradientOpacity: Int
    ) : Article() {

        // Declared inside this class, so the contentAlignment constructor parameter takes TOP or
        // BOTTOM, while headline, labels and tools keep their own Left-style alignment type.
        enum class ContentAlignment {
            TOP, BOTTOM
        }

        // Picks the gradient colour; its height and opacity come from the separate integer fields.
        enum class Gradient {
            DARK, LIGHT
        }

        // Computed once at construction; not part of equals/hashCode/copy.
        val isTopVisualStoryPackage: Boolean =
            displayType in listOf(DisplayType.TopVisualFeatured, DisplayType.TopVisualRegular)
    }

    /**
     * Items keep their list order; an empty list is allowed and is distinct from a null labels
     * field on the article.
     */
    data class Labels(
        val items: List<LabelItem>,
        val contentAlignment: ContentAlignment = ContentAlignment.Left
    ) {
        data class LabelItem(
            val text: String,
            val style: LabelStyle
        )
    }

    /**
     * Media defaults to null but can still be set, since the field stays a nullable Media.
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

  /**
   * Used as the element type of Standard.relatedStories; its image is optional and isGreyCard must
   * be given as non-null.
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
   * The image is required; isLightGrey is a separate flag from the nullable isGreyCard.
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

    // ========== Article Variants ==========

    data class Standard(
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
        override val isGreyCard: Boolean = false,
        val dek: Dek?,
        val tools: Tools,
        val displayType: DisplayType,
        val relatedStories: List<Related>,
        val relatedStoriesTabletDisplayType: RelatedStoryTabletDisplayType = RelatedStoryTabletDisplayType.Grid,
        val arrangement: MediaArrangement = MediaArrangement.TOP,
        val isFullBleedMedia: Boolean = true
    ) : Article() {

        // Chooses how Standard.relatedStories are laid out on tablets, defaulting to Grid.
        enum class RelatedStoryTabletDisplayType {
            Stack, Grid
        }

        enum class MediaArrangement {
            TOP, // Default case, all images are displayed at the top of the body
            /**
             * Selects hasMediaAtBottom and, when media is present, bottom body spacing.
             */
            BOTTOM,
            RIGHT
        }

        // Since arrangement is non-null, exactly one of these three flags is true.
        val hasMediaAtBottom: Boolean
            get() = arrangement == MediaArrangement.BOTTOM
        val hasMediaAtTop: Boolean
            get() = arrangement == MediaArrangement.TOP
        val hasMediaOnRight: Boolean
            get() = arrangement == MediaArrangement.RIGHT

        // Bottom spacing depends only on having media and a BOTTOM arrangement, whatever the media
        // kind or bleed. Top spacing is stricter: at TOP, a full-bleed Image gets none, while the
        // same image with isFullBleedMedia false, or any Gallery, Video or Html, gets it.
        val shouldAddSpacingAtBottomOfBody: Boolean
            get() = media != null && hasMediaAtBottom

        // Gallery, video and HTML media always get spacing; other media only when not full bleed
        val shouldAddSpacingAtTopOfBody: Boolean
            get() = media != null && hasMediaAtTop && (media is Media.Gallery
                    || media is Media.Video || media is Media.Html
                    || !isFullBleedMedia)
    }

    /**
     * Both icon flags must be given; the alignment defaults to Left.
     */
    data class Tools(
        val showSummaryIcon: Boolean,
        val showMoreMenuIcon: Boolean,
        val contentAlignment: ContentAlignment = ContentAlignment.Left
    )

    /**
     * The image is required, unlike Related, whose image may be null.
     */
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
        // A null value is kept as is, so callers must handle an unknown grey state.
        override val isGreyCard: Boolean?,
        val tools: Tools
    ) : Article()
}
