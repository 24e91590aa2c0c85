package com.telravex.android.domain.model.alc

import com.telravex.android.domain.model.accelerator.Article.Media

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
