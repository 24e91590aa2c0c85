package com.telravex.android.domain.model.accelerator

import com.telravex.android.domain.model.PremiumMediaVideoItem

typealias ImageId = String
typealias ArticleId = String

/**
 * Only id, headline, title, kickerTags, key and inlineImages are required; the other fields may be
 * null.
 */
data class Article(
        val id: ArticleId,
        val headline: Content,
        val title: Content,
        val author: Author?,
        val bodyContent: List<Content>?,
        val kickerTags: List<KickerTag>,
        val media: CompositionMedia?,
        val primarySection: Section?,
        val galleryHeroImages: List<Media.Image>? = null,
        val type: AlcArticleType? = null,
        val leadVideoIds: List<String>? = null,
        val key: String,
        val inlineImages: InlineImages,
) {
    /**
     * Being sealed, Media lets a when over it be exhaustive across Video, Image, Html and Gallery.
     */
    sealed class Media {
        /**
         * Every field is nullable, so a Video may carry no id.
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
         * Width and height fall back to 0 when not supplied, and aspectRatio is a separate,
         * nullable value rather than one derived from them.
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
}

data class Content(val value: String, val tags: List<TagType>)

/**
 * LINK is the only constant without a tag string, so code reading tag must handle null for links.
 */
enum class TagType(val tag: String? = null) {
    BOLD("b"),
    ITALIC("i"),
    LINK,
    SUPERSCRIPT("sup"),
    SUBSCRIPT("sub")
}

enum class KickerTag(val tag: String) {
    GenericArticle("generic-article"),
    MainArticle("main-article"),
    LiveBlog("live-blog"),
    Feature("feature");
}
