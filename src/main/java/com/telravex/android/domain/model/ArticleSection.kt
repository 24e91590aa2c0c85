/*
 * Models the typed blocks an article body is made of, with each subclass passing a fixed type
 * string to the sealed base. Most blocks only hold data. Link-list item images and custom headers
 * choose the resized rendition whose width is nearest a given parent width and keep the result in
 * a private cache. Once that cache holds a non-null URL, later calls return it whatever width they
 * pass. Videos derive a clock-style duration and an aspect ratio from their fields.
 */
package com.telravex.android.domain.model

import com.telravex.android.domain.model.accelerator.FocalPoints
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds

/**
 * The type string is not unique to one subclass: "list", "sanitized_html", "quote" and "video" are
 * each shared by several blocks, so code that needs the exact kind has to match on the subclass.
 */
sealed class ArticleSection(val type: String) {

    /**
     * TextList and HtmlList carry the same "list" type and differ only by class, while
     * ListParagraph is typed as sanitized HTML.
     */
    data class TextList(val content: List<String>) : ArticleSection(type = "list")
    data class HtmlList(val content: List<String>) : ArticleSection(type = "list")
    data class ListParagraph(val content: List<String>) : ArticleSection(type = "sanitized_html")
    /**
     * Each item carries its own ItemSubtype, and the list as a whole carries a Subtype.
     */
    data class LinkList(
        val id: String,
        val additionalProperties: AdditionalProperties?,
        val items: List<Item>,
        val subtype: Subtype,
        val title: String
    ) : ArticleSection(type = "list") {
        data class Item(
            val id: String,
            val additionalProperties: AdditionalProperties?,
            val content: String?,
            val description: ItemDescription?,
            val image: Image?,
            val subtype: ItemSubtype,
            val url: String?
        ) {
            data class Image(
                val url: String,
                val resizedUrls: ResizedUrls?,
                val height: Float,
                val width: Float,
                val caption: String
            ) {
                /**
                 * A width slot that is null is left out of the candidates in getThumbnailImageUrl,
                 * so only the renditions present can be chosen.
                 */
                data class ResizedUrls(
                    val w1500: ResizedUrl?,
                    val w1200: ResizedUrl?,
                    val w900: ResizedUrl?,
                    val w600: ResizedUrl?,
                    val w300: ResizedUrl?
                ) {
                    /**
                     * Of these three fields, getThumbnailImageUrl reads only r3x2.
                     */
                    data class ResizedUrl(
                        val r1xI: String?,
                        val r1x1: String?,
                        val r3x2: String?
                    )
                }

                /**
                 * The cache is declared in the class body, so Kotlin leaves it out of equals,
                 * hashCode, toString and copy, and a copied Image starts with an empty cache.
                 */
                private var imageUrl: String? = null

                // Picks the 3:2 rendition whose width is closest to the parent width and caches it
                fun getThumbnailImageUrl(parentWidthPX: Int): String {
                    // A zero width returns early without touching the cache, so a later call with
                    // a real width still computes a URL.
                    if (parentWidthPX == 0)
                        return ""

                    // Any cached URL is returned even if this call passes a different width from
                    // the one that produced it.
                    return if (imageUrl != null)
                        imageUrl!!
                    else {
                        // When resizedUrls is null the cache stays null and "" is returned, so the
                        // lookup runs again on the next call.
                        imageUrl = resizedUrls?.let {
                            resizedUrls.let { thumbnail ->
                                val widthList = mutableListOf<Int>()
                                // Widths are added in ascending order, and this decides ties below
                                // because find returns the first match in list order.
                                thumbnail.w300?.let { widthList.add(300) }
                                thumbnail.w600?.let { widthList.add(600) }
                                thumbnail.w900?.let { widthList.add(900) }
                                thumbnail.w1200?.let { widthList.add(1200) }
                                thumbnail.w1500?.let { widthList.add(1500) }
                                // diff is the smallest distance to any candidate. For a parent of
                                // 1000 with all five present, the distances are 700, 400, 100, 200
                                // and 500, so diff is 100 and 900 is picked. For a parent of 750
                                // with only 600 and 900, both are 150 away, so the earlier 600
                                // wins.
                                val diff = widthList.map {
                                    abs(parentWidthPX - it)
                                }.minOrNull() ?: 0
                                val suitableWidth =
                                    widthList.find { it == (parentWidthPX - diff) || it == (parentWidthPX + diff) }
                                        ?: 0
                                // If the chosen rendition has no r3x2, the cache is set to null
                                // and the method returns "" but retries on the next call.
                                when (suitableWidth) {
                                    300 -> thumbnail.w300?.r3x2
                                    600 -> thumbnail.w600?.r3x2
                                    900 -> thumbnail.w900?.r3x2
                                    1200 -> thumbnail.w1200?.r3x2
                                    1500 -> thumbnail.w1500?.r3x2
                                    else -> ""
                                }
                            }
                        }

                        imageUrl ?: ""
                    }
                }
            }

            enum class ItemSubtype {
                LINK_LIST_SOCIAL_NO_MONEY,
                LINK_LIST_SOCIAL_LISTEN,
                LINK_LIST_SOCIAL_VIDEO,
                LINK_LIST_SOCIAL_PHONE,
                FROM_OUR_READERS_COMMENTS_COMMENT,
                FROM_OUR_READERS_COMMENTS_DESCRIPTION,
                FROM_OUR_READERS_QA_ANSWER,
                FROM_OUR_READERS_QA_QUESTION,
                CALLOUT_LINK_TITLE,
                CALLOUT_NO_LINK_TITLE,
                BUY_BUTTON_LIGHT,
                BUY_BUTTON_DARK
            }

        }

        data class ItemDescription(
            val id: String,
            val content: String
        )

        data class AdditionalProperties(
            val id: String?,
            val noFollow: Boolean?,
            val openInNewTab: Boolean?,
            val sponsored: Boolean?
        )

        /**
         * title holds the "link-list:" prefixed string that belongs to each variant.
         */
        enum class Subtype(val title: String) {
            CHECKMARKED_LIST("link-list:checkmarked-list"),
            BUY_BUTTON_TOGGLE("link-list:buy-button-toggle"),
            BUY_BUTTON_LIST("link-list:buy-button-list"),
            MORE_FROM_THE_GLOBE("link-list:more-from-the-globe"),
            SOCIAL_MEDIA_LINK_LIST("link-list:social-media-link-list"),
            FROM_OUR_READERS_RECOMMENDATIONS("link-list:from-our-readers-recommendations"),
            FROM_OUR_READERS_COMMENTS("link-list:from-our-readers-comments"),
            FROM_OUR_READERS_QA("link-list:from-our-readers-qa"),
            CALLOUT("link-list:callout"),
            READING_LIST("link-list:reading-list")
        }

    }

    data class HtmlParagraph(val content: String) : ArticleSection(type = "sanitized_html")
    data class Paragraph(val content: String) : ArticleSection(type = "sanitized_html")

    data class Html(val content: String) : ArticleSection(type = "html")
    data class Quote(val content: String, val attribution: String, val mime: ArticleMime) :
        ArticleSection(type = "quote")

    /**
     * Kicker shares the "quote" type with Quote, so the two are told apart only by class.
     */
    data class Kicker(val content: String, val style: LabelStyle) : ArticleSection(type = "quote")

    /**
     * The same class is reused for each entry of Gallery.images.
     */
    data class Image(
        val url: String,
        val height: Float,
        val width: Float,
        val caption: String,
        val focalPoints: FocalPoints?,
        val authToken: String?
    ) : ArticleSection(type = "image")

    /**
     * The same byline block is embedded in CustomHeader.bylines.
     */
    data class ByLine(
        val content: String,
        val authorImage: String,
        val kicker: String?,
        val mime: ArticleMime,
        val location: String?,
        val credit: String?,
        val authors: List<Author>
    ) : ArticleSection(type = "byline")

    data class Title(val content: String, val kicker: String?, val mime: ArticleMime) :
        ArticleSection(type = "title")

    data class PullQuote(val content: String, val mime: ArticleMime, val attribution: String) :
        ArticleSection(type = "pull_quote")

    /**
     * duration is the only var among these constructor fields, so it can be set after the block is
     * built.
     */
    data class Audio(
        val streamUrlMale: String?,
        val streamUrlFemale: String?,
        var duration: Double?
    ) : ArticleSection(type = "audio")

    data class Gallery(
        val placement: String?,
        val title: String?,
        val images: List<Image>?
    ) : ArticleSection(type = "gallery")

    data class AuthorInfo(
        val name: String,
        val bio: String?,
        val role: String?
    ) : ArticleSection(type = "author_info")

    data class NumericRating(
        val min: Int,
        val max: Int,
        val numeric_rating: Float
    ) : ArticleSection(type = "numeric_rating")

    data class Date(val content: Long, val updatedDate: Long?) : ArticleSection("date")

    /**
     * Youtube and Video both report "video" as their type.
     */
    data class Youtube(
        val content: YoutubeContent,
        val imageURL: String,
        val contentURL: String,
        val mediaURL: String
    ) : ArticleSection(type = "video")

    data class Video(
        val url: String,
        val imageUrl: String,
        val height: Float,
        val width: Float,
        val duration: Long, // in milliseconds
        val caption: String
    ) : ArticleSection(type = "video") {

        // Minutes are not wrapped into hours and not zero-padded, while seconds are padded to two
        // digits. For example, 125000 ms gives "2:05" and 3725000 ms gives "62:05".
        fun durationInStandardFormat(): String {
            if (this.duration == 0L) return "00:00"
            return this.duration.milliseconds.let {
                val minutes = it.inWholeMinutes
                val durationInSecondsAfterRemovingMinutes = it.inWholeSeconds % 60
                val seconds =
                    when {
                        durationInSecondsAfterRemovingMinutes < 10L -> "0$durationInSecondsAfterRemovingMinutes"
                        else -> "$durationInSecondsAfterRemovingMinutes"
                    }
                "$minutes:$seconds"
            }
        }

        // A zero height falls back to 16:9, about 1.78. Otherwise it is a plain ratio, so 1920 by
        // 1080 also gives about 1.78.
        val aspectRatio : Float
            get() =
            try {
                if (height == 0f) 16f / 9 else width / height
            } catch (ex: Exception) {
                ex.printStackTrace()
                16f / 9
            }
    }

    /**
     * This is an open class rather than a data class. Every custom embed reports the type
     * "custom_embed", and its subtype string tells the embeds apart.
     */
    open class CustomEmbed(open val subtype: String) :
        ArticleSection(type = "custom_embed")

    /**
     * The subtype defaults to "custom_header" and is handed to CustomEmbed. image is private, so
     * callers reach it only through getImageUrl and imageAspectRatio.
     */
    data class CustomHeader(
        override val subtype: String = "custom_header",
        val backgroundColor: Background,
        val bylines: ByLine?,
        val contentAlignment: ContentAlignment,
        val contentColor: ContentColor,
        val correction: String?,
        val creditLine: String?,
        val deck: String?,
        val headline: String?,
        val hideCaption: Boolean,
        val hideCredit: Boolean,
        val labelContent: String?,
        val labelColor: LabelStyle,
        val layout: LayoutType,
        val location: String?,
        val caption: String?,
        val contentPosition: ContentPosition,
        val credit: String?,
        val gradientOpacity: Int,
        private val image: CustomHeaderImage?,
        val video: Video?,
        val imageSize: Int?,
        val date: Date?
    ) : CustomEmbed(subtype) {
        enum class Background { DARK, LIGHT }
        enum class ContentColor { DARK, LIGHT }
        enum class ContentAlignment { LEFT, CENTRE }
        enum class LayoutType { OVERLAY, VERTICAL_STACK }
        enum class ContentPosition { BOTTOM, MIDDLE, TOP }
        /**
         * The cache follows the same rules as the item thumbnail cache: it is outside equals and
         * copy, and it is kept once non-null.
         */
        private var imageUrl: String? = null

        // Picks the rendition whose width is closest to the parent width and caches it
        fun getImageUrl(parentWidthPX: Int): String {
            if (parentWidthPX == 0)
                return ""

            return if (imageUrl != null)
                imageUrl!!
            else {
                // This uses the same nearest-width search as getThumbnailImageUrl, but the
                // candidates run from 600 to 2000 and the URLs are plain strings. A parent of 1080
                // gives distances 480, 180, 120, 420 and 920, so 1200 is picked.
                imageUrl = image?.urls?.let { gImage ->
                    val widthList = mutableListOf<Int>()
                    gImage.w600?.let { widthList.add(600) }
                    gImage.w900?.let { widthList.add(900) }
                    gImage.w1200?.let { widthList.add(1200) }
                    gImage.w1500?.let { widthList.add(1500) }
                    gImage.w2000?.let { widthList.add(2000) }
                    val diff = widthList.map {
                        abs(parentWidthPX - it)
                    }.minOrNull() ?: 0
                    val suitableWidth =
                        widthList.find { it == (parentWidthPX - diff) || it == (parentWidthPX + diff) } ?: 0
                    when (suitableWidth) {
                        600 -> gImage.w600
                        900 -> gImage.w900
                        1200 -> gImage.w1200
                        1500 -> gImage.w1500
                        2000 -> gImage.w2000
                        else -> ""
                    }
                }
                imageUrl ?: ""
            }
        }

        /**
         * A missing image gives 1.5. A missing width or height counts as 0f, and Kotlin float
         * division then yields NaN or Infinity instead of throwing, so 1200 by 800 gives 1.5 but a
         * null height gives Infinity.
         */
        val imageAspectRatio : Float
          get() =
            try {
            image?.let {
                (image.width ?: 0f) / (image.height ?: 0f)
            } ?: 1.5f
            } catch (ex: Exception) {
                ex.printStackTrace()
                1.5f
            }

    }

    /**
     * Each width slot holds a URL string directly and may be null, in which case getImageUrl skips
     * that width.
     */
    data class CustomHeaderImage(
        val urls: Urls?,
        val width: Float?,
        val height: Float?
    ) {
        data class Urls(
            val w2000: String?,
            val w1500: String?,
            val w1200: String?,
            val w900: String?,
            val w600: String?
        )
    }

    /**
     * The subtype is fixed to "on_article_newsletter", and the button defaults to SignUp when no
     * other is given.
     */
    data class OnArticleNewsletter(
        val description: String?,
        val frequency: String?,
        val name: String?,
        val code: String?,
        val sample: String?,
        val simpleSignUpArticleBody: Boolean,
        val subscriptionRequired: Boolean,
        val ctaButton: CtaButton = CtaButton.SignUp
    ) : CustomEmbed(subtype = "on_article_newsletter") {
        /**
         * Because the class is sealed and has three singleton cases, a when over CtaButton can be
         * exhaustive without an else branch.
         */
        sealed class CtaButton {
            data object Subscribe : CtaButton()
            data object SignUp : CtaButton()
            data object Unsubscribe : CtaButton()
        }
    }

    data class Instagram(
        val placement: String,
        val url: String,
        val content: InstagramContent
    ) : ArticleSection(type = "instagram")

    data class Tweet(
        val html: String,
        val placement: String,
        val content: TweetContent
    ) : ArticleSection(type = "tweet")

    data class ArticleAd(val index: Int, val details: GeneralAdModel) :
        ArticleSection(type = "ads")
}
