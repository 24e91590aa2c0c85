/*
 * Shows a section heading in the article list and handles a tap on it. invoke casts item to
 * ArticleListItem.SectionHeading and passes the tapped url to openHeading. openHeading records the
 * click with the view model and then hands the url to openUrl together with the context,
 * navController and onNewsPopupNavigate callback.
 */
package articlelist

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.event.ClickData
import androidx.navigation.NavController
import app.home.ArticleListViewModel
import app.article.mapper.openUrl
import callback.ArticleWithTwoParamsCallback
import app.gallery.SectionHeading

internal class SectionHeadingItem(
    private val item: ArticleListItem,
    private val viewModel: ArticleListViewModel,
    private val index: Int,
    private val context: Context,
    private val navController: NavController,
    private val onNewsPopupNavigate: (String) -> Unit,
) : ArticleWithTwoParamsCallback {
    @Composable
    override fun LazyItemScope.invoke() {
        SectionHeading(
            item = item as ArticleListItem.SectionHeading,
            openHeading = {
                openHeading(viewModel, index, item, context, navController, onNewsPopupNavigate, it)
            }
        )
    }

    companion object {
        private fun openHeading(
            viewModel: ArticleListViewModel,
            index: Int,
            item: ArticleListItem,
            context: Context,
            navController: NavController,
            onNewsPopupNavigate: (String) -> Unit,
            url: String
        ) {
            // The click is reported with a fixed count of 0, the section "heading", the tapped url
            // as item id and no puuid. The title is the heading text, which needs item cast to
            // SectionHeading again.
            viewModel.trackClickData(
                index = index,
                count = 0,
                clickData = ClickData(
                    section = "heading",
                    itemId = url,
                    puuid = null,
                    itemTitle = (item as ArticleListItem.SectionHeading).text,
                )
            )
            // Unlike the related-topics case, onNewsPopupNavigate is forwarded, so openUrl can
            // hand the url to that callback.
            openUrl(
                url = url,
                context = context,
                navController = navController,
                onNewsPopupNavigate = onNewsPopupNavigate
            )
        }
    }
}
