/*
 * Renders the heading of an article-section list item through TopLabel and, when its link is
 * tapped, records the click with the view model before opening the URL. invoke only delegates to
 * renderHeading, and the item must be an ArticleSection or the cast fails.
 */
package articlelist

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItem.ArticleSection
import com.telravex.android.domain.model.event.ClickData
import components.TopLabel
import util.openUrl
import app.home.ArticleListViewModel

class ArticleSectionHeading(
    private val item: ArticleListItem,
    private val viewModel: ArticleListViewModel,
    private val index: Int,
    private val context: Context,
    private val navController: NavController,
    private val onHeadingTagClick: (String) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        renderHeading(scope)
    }
    @Composable
    private fun renderHeading(scope: LazyItemScope) {
        // The tapped URL is tracked at this item's index with zero as the second argument and the
        // section tag's text as label, and only then opened via openUrl with onHeadingTagClick.
        TopLabel(item as ArticleSection) { url ->
            viewModel.trackClickData(
                index,
                0,
                ClickData(
                    id = "heading",
                    url = url,
                    label = (item as ArticleSection).tag.text,
                    analyticData = null,
                ),
            )
            url.openUrl(context, navController, onHeadingTagClick)
        }
    }
}
