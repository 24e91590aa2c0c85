package articles

import com.telravex.android.domain.model.ArticleListItem

/**
 * The articles of a front's list items in their order: an article as it is, the articles of a
 * section, package or grid in turn; headings, ads and other items are dropped (the fun sections of
 * app/article2's FeedRepository).
 */
fun List<ArticleListItem>.flattenArticles(): List<ArticleListItem.ArticleModel> = flatMap { item ->
    when (item) {
        is ArticleListItem.ArticleModel -> listOf(item)
        is ArticleListItem.ArticlesSectionModel<*> -> item.articles
        is ArticleListItem.ArticlePackageModel -> item.articles
        is ArticleListItem.ArticlesGridModel -> item.articles
        else -> emptyList()
    }
}
