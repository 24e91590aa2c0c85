/*
 * Shows articles in a horizontally scrollable row and reports which one was tapped, with its
 * position and the list length. Items fill a row sized to the tallest item, so all cards share one
 * height.
 */
package articlelist

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.telravex.android.domain.model.ArticleListItem.ArticleModel
import ui.compose.common.FollowingArticleItem

@Composable
fun ArticlesCarousel(
    articles: List<ArticleModel>,
    showFollowing: Boolean,
    modifier: Modifier = Modifier,
    premium: Boolean = false,
    onArticleClick: (ArticleModel, Int, Int) -> Unit
) {
    // IntrinsicSize.Max sets the row's height to its tallest child, which gives the items'
    // fillMaxHeight a height to fill.
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()).height(IntrinsicSize.Max)
    ) {
        articles.forEachIndexed { index, articleModel ->
            FollowingArticleItem(
                article = articleModel,
                showFollowing = showFollowing,
                modifier = Modifier.fillMaxHeight(),
                premium = premium
            ) {
                // The index is zero-based: tapping the third of five articles calls
                // onArticleClick(article, 2, 5).
                onArticleClick.invoke(articleModel, index, articles.size)
            }
        }
    }
}
