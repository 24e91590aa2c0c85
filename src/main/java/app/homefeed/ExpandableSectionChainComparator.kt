package app.homefeed

import com.telravex.android.domain.model.ArticleListItem

class ExpandableSectionChainComparator : Comparator<ArticleListItem.ExpandableSectionPackage> {
    override fun compare(
        p0: ArticleListItem.ExpandableSectionPackage,
        p1: ArticleListItem.ExpandableSectionPackage
    ): Int {
        // Sorts sections by chainIndex ascending; compareValues puts null before any value.
        return compareValues(p0.chainIndex, p1.chainIndex)
    }
}
