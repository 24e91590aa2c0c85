/*
 * Holds one article for the domain layer: its sections, images, URLs, access and paywall data,
 * tracking data, authors and audio, plus string keys for article, section and mime types. Two
 * derived members pick the audio source, preferring a podcast with a non-empty audio file URL over
 * the separately supplied articleAudio.
 */
package com.telravex.android.domain.model

import com.telravex.android.domain.model.recommended.RecommendedContent

/**
 * Every caller must pass the parameters without defaults, such as webview, adProperties, paywall
 * and authors, though most of them still accept null.
 */
data class ArticleModel (
    val webview : Boolean?,
    val items : List<ArticleSection> = emptyList(),
    val images : List<ArticleSection.Image> = emptyList(),
    val title: String? = null,
    val publishedUrl : String? = null,
    val contentUrl : String? = null,
    val shareUrl : String? = null,
    val accessLevel : String? = null,
    val adProperties: Map<String, String>?,
    val paywall: ArticlePaywall?,
    val accessLevelTypes: ArticleAccessLevelTypes,
    val omniture: Omniture?,
    val tags: List<String>? = null,
    val id : String? = null,
    val sectionDirectory : String? = null,
    val type : ArticleType?,
    val contentData : ContentData? = null,
    val podcast : ArticlePodcast? = null,
    val published : Long? = null,
    val firstPublished : Long? = null,
    val lmt : Long? = null,
    val showComments: Boolean = false,
    val recommendedContents: List<RecommendedContent> = emptyList(),
    val articleAudio: ArticleAudio?,
    val label: String?,
    val authors: List<Author>,
    val blurb: String?,
    val credit: String?)
{

    /**
     * Recomputed on every read: a podcast with URL "a.mp3" yields a new ArticleAudio from its URL,
     * duration and image, while a null podcast or an empty URL falls back to articleAudio, which
     * may itself be null.
     */
    val articleAudioFile: ArticleAudio? get() {
        val audioFileUrl = podcast?.audioFileUrl
        if (podcast != null && !audioFileUrl.isNullOrEmpty()) {
            // A null duration stays null through the safe call, so the audio gets no length rather
            // than zero.
            return ArticleAudio(podcast.audioFileUrl, podcast.duration?.toDouble(), podcast.podcastImageUrl)
        }
        return articleAudio
    }

    /**
     * Uses the same non-empty URL test as articleAudioFile, so when this is true that property
     * returns podcast-built audio, never articleAudio.
     */
    fun isPodcast() : Boolean {
        val audioFileUrl = podcast?.audioFileUrl
        // An empty string gives false, but a URL of only spaces gives true, since isNullOrEmpty
        // does not trim.
        return !(audioFileUrl.isNullOrEmpty())
    }




    companion object {
        const val ARTICLE_TYPE_ARTICLE = "article"
        /**
         * The article type values "gallery" and "video" equal the gallery and video section type
         * values, so the raw string alone does not show which kind it names.
         */
        const val ARTICLE_TYPE_GALLERY = "gallery"
        const val ARTICLE_TYPE_VIDEO = "video"
        const val ARTICLE_SECTION_PARAGRAPH_TYPE = "sanitized_html"
        const val ARTICLE_SECTION_HTML_TYPE = "html"
        const val ARTICLE_SECTION_QUOTE_TYPE = "quote"
        const val ARTICLE_SECTION_TITLE_TYPE = "title"
        const val ARTICLE_SECTION_BY_LINE_TYPE = "byline"
        const val ARTICLE_SECTION_DATE_TYPE = "date"
        const val ARTICLE_SECTION_KICKER_TYPE = "kicker"
        const val ARTICLE_SECTION_IMAGE_TYPE = "image"
        const val ARTICLE_SECTION_LIST_TYPE = "list"
        const val ARTICLE_SECTION_LINK_LIST_TYPE = "link_list"
        const val ARTICLE_SECTION_TWEET_TYPE = "tweet"
        const val ARTICLE_SECTION_GALLERY_TYPE = "gallery"
        const val ARTICLE_SECTION_AUDIO_TYPE = "audio"
        const val ARTICLE_SECTION_VIDEO_TYPE = "video"
        const val ARTICLE_SECTION_CUSTOM_EMBED_TYPE = "custom_embed"
        const val ARTICLE_SECTION_AUTHOR_INFO_TYPE = "author_info"
        const val ARTICLE_SECTION_CUSTOM_HEADER_SUBTYPE = "custom_header"
        const val ARTICLE_SECTION_INSTAGRAM_TYPE = "instagram"
        const val ARTICLE_SECTION_ADS = "ads"
        const val ARTICLE_SECTION_PULL_QUOTE_TYPE = "pull_quote"
        const val ARTICLE_SECTION_NUMERIC_RATING_TYPE = "numeric_rating"
        const val ARTICLE_SECTION_ON_ARTICLE_NEWSLETTER_SUBTYPE = "on_article_newsletter"

        // mime type for section
        const val TEXT_HTML_MIME = "text/html"
        const val TEXT_PLAIN_MIME = "text/plain"
        const val TEXT_LIST_MIME = "text/list"
        const val RECOMMENDED_LIST_ITEM = "recommended_list_item"

        const val VIDEO_HOST_YOUTUBE = "youtube"
    }
}
