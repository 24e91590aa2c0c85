/*
 * Orders articles packages by ascending chainIndex via compareValues, so sorting with it follows
 * chain position.
 */
package app.homefeed

import com.telravex.android.domain.model.ArticleListItem

class ArticlesPackageChainComparator : Comparator<ArticleListItem.ArticlesPackage> {
    override fun compare(
        first: ArticleListItem.ArticlesPackage,
        second: ArticleListItem.ArticlesPackage
    ): Int {
        return compareValues(first.chainIndex, second.chainIndex)
    }
}
