/*
 * Orders expandable section packages by ascending chainIndex via compareValues; equal indexes
 * compare as equal, so stable sorts keep their order.
 */
package app.homefeed

import com.telravex.android.domain.model.ArticleListItem

class ExpandableSectionChainComparator : Comparator<ArticleListItem.ExpandableSectionPackage> {
    override fun compare(
        first: ArticleListItem.ExpandableSectionPackage,
        second: ArticleListItem.ExpandableSectionPackage
    ): Int {
        return compareValues(first.chainIndex, second.chainIndex)
    }
}
