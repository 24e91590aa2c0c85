package app.homefeed

import com.telravex.android.domain.model.ArticleListItem

class SecondArticlesPackageChainComparator : Comparator<ArticleListItem.ArticlesPackage> {
    override fun compare(
        p0: ArticleListItem.ArticlesPackage,
        p1: ArticleListItem.ArticlesPackage
    ): Int {
        // Sorts by chainIndex ascending; compareValues puts null before any value.
        return compareValues(p0.chainIndex, p1.chainIndex)
    }
}
