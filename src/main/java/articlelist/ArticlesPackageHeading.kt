/*
 * Shows the optional heading of an articles-package item as a TopLabelFromTag. The item must be an
 * ArticlesPackage or the cast fails, and nothing is drawn when the heading is null.
 */
package articlelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItem.ArticlesPackage
import components.TopLabelFromTag

class ArticlesPackageHeading(
    private val item: ArticleListItem,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        renderHeading(scope)
    }
    @Composable
    private fun renderHeading(scope: LazyItemScope) {
        val heading = (item as ArticlesPackage).heading
        if (heading != null) {
            TopLabelFromTag(tag = heading)
        }
    }
}
