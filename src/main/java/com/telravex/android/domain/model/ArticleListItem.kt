/*
 * Models each kind of row a feed list can show, from headings, ads and hairline dividers to single
 * articles and multi-article packages, as subclasses of one sealed class so a renderer can match
 * them exhaustively. Packages nest other items: multi-column packages hold ArticlesPackage or
 * ExpandableSectionPackage columns, and several packages carry an ArticleSection heading or
 * RelatedTopics. Most fields are read-only, but SectionsAd.details, ArticleModel.id and
 * ArticleModel.isBookmarked are var and can be changed in place.
 */
package com.telravex.android.domain.model

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.ContentAlignment
import com.telravex.android.domain.model.accelerator.DisplayType

sealed class ArticleListItem {
    data class SectionHeading(val text: String, val url: String?) : ArticleListItem()
    /**
     * Because details is a var constructor property, replacing it after construction also changes
     * this item's equals and hashCode results.
     */
    data class SectionsAd(val adDelivery: String, val ad: String, var details: GeneralAdModel) : ArticleListItem()
    data class StoryRowPackage(
        val analyticsId: String,
        val heading: ArticleSection?,
        val articles: List<Article.Related>,
        val arrangement: Arrangement
    ) : ArticleListItem() {
        enum class Arrangement {
            Stack,
            Scroller
        }
    }

    data class TopVisualStoriesPackage(
        val id: String,
        val analyticsId: String,
        val articles: List<Article.ImageBackgroundStory>
    ) : ArticleListItem()

    data class LatestFeedPackage(
        val analyticsId: String,
        val heading: ArticleSection?,
        val articles: List<Article>
    ) : ArticleListItem()

    /**
     * id and isBookmarked are mutable and, as constructor properties, take part in equality, so
     * toggling a bookmark makes the item unequal to its earlier copy. isDecibel sits in the class
     * body, so it is left out of equals, copy and toString and is computed once at construction.
     * For example, section "podcasts" with tag text "DAILY PODCAST" gives true. A null section
     * becomes "" and gives false. The tag match is case-sensitive, so "Daily Podcast" gives false.
     */
    data class ArticleModel(
        var id: String,
        val title: String,
        val titleAlignment: ContentAlignment = ContentAlignment.Left,
        val content: String?,
        val contentAlignment: ContentAlignment = ContentAlignment.Left,
        val author: ArticleListItemAuthor?,
        val url: String?,
        val section: String?,
        val accessLevel: String?,
        val timestamp: Long,
        val image: ArticleListItemImageModel?,
        val sectionTag: ArticleListItemTagModel?,
        var isBookmarked: Boolean = false,
        val premiumMedia: ArticlePremiumMediaItem?,
        val fullText: String? = null,
        val isExternal: Boolean = true,
        val label: ArticleLabel? = null,
        val publishedAt: String? = null,
        val updatedAt: String? = null,
        val displayType: DisplayType? = null,
        val showHairline: Boolean = false
    ) : ArticleListItem() {
        // A daily podcast episode inside the podcasts section
        val isDecibel = (this.section ?: "") == "podcasts" &&
            this.sectionTag?.text.equals("DAILY PODCAST")
    }

    data object MarketsBarCondensed : ArticleListItem()
    /**
     * Equality of this item depends on the equals of whatever type T the section is.
     */
    data class ArticlesSectionModel<T>(
        val section: T,
        val articles: List<ArticleModel>
    ) : ArticleListItem()

    data class ArticlePackageModel(
        val tag: String,
        val url: String,
        val articles: List<ArticleModel>
    ) : ArticleListItem()

    /**
     * Both paddings default to 0.dp, so a Hairline(Type.LIGHT) has no padding around it.
     */
    data class Hairline(val type: Type, val horizontalPadding: Dp = 0.dp, val verticalPadding: Dp = 0.dp) :
        ArticleListItem() {
        enum class Type {
            LIGHT,
            DARK,
            THICK,
            SPACE
        }
    }

    data class CustomHtmlContainer(
        val className: String?,
        val content: String?,
        val description: String?
    ) : ArticleListItem()

    data class ArticleSection(
        val tag: ArticleListItemTagModel
    ) : ArticleListItem()

    /**
     * Defaults to 3 columns when columnNumber is not given.
     */
    data class ArticlesGridModel(
        val columnNumber: Int = 3,
        val articles: List<ArticleModel>
    ) : ArticleListItem()

    data class ArticlesPackage(
        val analyticsId: String,
        val heading: ArticleListItemTagModel?,
        val articles: List<FrontSectionArticle>,
        val layout: String,
        val chainIndex: Int
    ) : ArticleListItem()

    data class ExpandableSectionPackage(
        val id: String,
        val analyticsId: String,
        val sectionHeading: SectionHeading?,
        val relatedTopics: RelatedTopics?,
        val articles: List<Article.ExpandableSection>,
        val visibleArticlesCount: Int,
        val layout: String,
        val chainIndex: Int,
        val heading: ArticleSection? = null
    ) : ArticleListItem() {
        /**
         * Returns a view over the first visibleArticlesCount entries rather than a new list. It
         * throws IndexOutOfBoundsException if the count is negative or larger than articles.size.
         * For example, 5 articles with a count of 3 yield the first 3.
         */
        val defaultVisibleArticles: List<Article.ExpandableSection>
            get() = articles.subList(0, visibleArticlesCount)
        /**
         * True only when some articles stay hidden. With 5 articles, a count of 3 gives true and a
         * count of 5 gives false.
         */
        val showExpandButton: Boolean
            get() = visibleArticlesCount < articles.size
    }

    data class TimelinePackage(
        val id: String,
        val analyticsId: String,
        val heading: ArticleListItemTagModel?,
        val article: Article,
        val timelineLabels: Article.Labels?,
        val timelineContent: String,
        val media: Article.Media?,
        val tools: Article.Tools,
        val readTime: String?,
        val mediaArrangement: MediaArrangement = MediaArrangement.MIDDLE
    ) : ArticleListItem() {
        enum class MediaArrangement {
            TOP,
            MIDDLE,
            BOTTOM
        }
    }

    data class CollectionStoriesPackage(
        val analyticsId: String,
        val heading: ArticleSection?,
        val relatedTopics: RelatedTopics?,
        val articles: List<Article>
    ) : ArticleListItem()

    /**
     * Unlike its siblings, this does not extend ArticleListItem; it is only a value carried in
     * ArticleModel.label.
     */
    data class ArticleLabel(val text: String, val style: LabelStyle)

    /**
     * Serves both as a standalone list row and as a field inside ExpandableSectionPackage and
     * CollectionStoriesPackage.
     */
    data class RelatedTopics(val topics: List<Topic>, val isEverGrey: Boolean = false) : ArticleListItem() {
        data class Topic(val text: String, val url: String)
    }

    data class MultiColumnPackage(
        val columns: List<ArticlesPackage>,
        val layoutType: LayoutType
    ) : ArticleListItem() {
        /**
         * Each constant carries the weights for the first two columns. TWO_COLUMN gives the first
         * column 0.66 and the second 0.33, and THREE_COLUMN swaps them.
         */
        enum class LayoutType(val firstColumnWeight: Float, val secondColumnWeight: Float) {
            TWO_COLUMN(0.66f, 0.33f),
            THREE_COLUMN(0.33f, 0.66f)
        }
    }

    /**
     * Shares MultiColumnPackage's LayoutType weights but holds expandable section columns.
     */
    data class MultiColumnBusinessPackage(
        val columns: List<ExpandableSectionPackage>,
        val layoutType: MultiColumnPackage.LayoutType
    ) : ArticleListItem()
}
