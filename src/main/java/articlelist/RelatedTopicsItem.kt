/*
 * Shows a block of related topics in the article list and handles a tap on one of them. invoke
 * casts item to ArticleListItem.RelatedTopics and passes each tapped topic to openTopic. openTopic
 * first records the click with the view model and then opens the topic's url through openUrl,
 * using the given context and navController.
 */
package articlelist

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.event.ClickData
import androidx.navigation.NavController
import app.home.ArticleListViewModel
import app.article.mapper.openUrl
import accelerator2.RelatedTopics
import callback.ArticleWithTwoParamsCallback

internal class RelatedTopicsItem(
    private val item: ArticleListItem,
    private val viewModel: ArticleListViewModel,
    private val index: Int,
    private val context: Context,
    private val navController: NavController,
) : ArticleWithTwoParamsCallback {
    @Composable
    override fun LazyItemScope.invoke() {
        RelatedTopics(
            item = item as ArticleListItem.RelatedTopics,
            modifier = Modifier,
            openTopic = {
                openTopic(viewModel, index, context, navController, it)
            },
        )
    }

    companion object {
        private fun openTopic(
            viewModel: ArticleListViewModel,
            index: Int,
            context: Context,
            navController: NavController,
            topic: ArticleListItem.RelatedTopics.Topic
        ) {
            // The click is reported with a fixed count of 0, the section "topic", the topic url as
            // item id, the topic text as title and no puuid.
            viewModel.trackClickData(
                index = index,
                count = 0,
                clickData = ClickData(
                    section = "topic",
                    itemId = topic.url,
                    puuid = null,
                    itemTitle = topic.text,
                )
            )
            // Opening comes after tracking, so the click is recorded before openUrl acts on the
            // url.
            openUrl(
                url = topic.url,
                context = context,
                navController = navController
            )
        }
    }
}
