/*
 * Renders a collection-stories package in a lazy list and connects its callbacks to click tracking
 * and navigation. renderItem defines local handlers and passes them to the accelerator2
 * CollectionStoriesPackage composable along with the optional tools dropdown. Each handler casts
 * the item to CollectionStoriesPackage. Article, heading and topic taps are reported to the view
 * model through trackClickData and then opened. Story and story-tools taps are forwarded to the
 * constructor callbacks together with the package's analyticsId.
 */
package articlelist

import app.support.ArticleCardStyle
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItem.CollectionStoriesPackage
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import accelerator2.CollectionStoriesPackage as renderCollection
import util.openArticle
import util.openLink
import util.openUrl
import app.home.ArticleListViewModel

class CollectionStoriesItem(
    private val item: ArticleListItem,
    private val viewModel: ArticleListViewModel,
    private val index: Int,
    private val list: List<Any>,
    private val context: Context,
    private val navController: NavController,
    private val onStoryClick: (String, Article) -> Unit,
    private val onStoryToolsClick: (String, Article) -> Unit,
    private val onHeadingTagClick: (String) -> Unit,
    private val dropDownContent: DropDownMenuSheetState.ArticleToolsDropDownContent?,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        renderItem(scope)
    }
    @Composable
    private fun renderItem(scope: LazyItemScope) {
        // The second tracking argument here is list.size, while the heading and topic handlers
        // pass the package's article count. The card style is derived from the article itself
        // before the article is opened.
        fun onArticleClick(it: Article) {
            val csp = (item as CollectionStoriesPackage)

            viewModel.trackClickData(
                index,
                list.size,
                ClickData(
                    id = csp.analyticsId,
                    url = it.url,
                    analyticData = it.id,
                    label = it.headline.text,
                    cardType = it.cardType,
                    cardStyle = ArticleCardStyle.getCardStyle(it),
                ),
            )
            it.openArticle(context, navController)
        }

        // This local function shadows the constructor property of the same name. The qualified
        // this@CollectionStoriesItem reference reaches the outer callback instead of recursing
        // into this function.
        fun onStoryClick(article: Article) {
            val csp = (item as CollectionStoriesPackage)
            this@CollectionStoriesItem.onStoryClick(csp.analyticsId, article)
        }

        fun onStoryToolsClick(article: Article) {
            val csp = (item as CollectionStoriesPackage)
            this@CollectionStoriesItem.onStoryToolsClick(csp.analyticsId, article)
        }

        // The label falls back to an empty string when the package has no heading or the heading
        // has no tag.
        fun onHeadingClick(url: String) {
            val csp = (item as CollectionStoriesPackage)
            viewModel.trackClickData(
                index,
                csp.articles.size,
                ClickData(
                    id = csp.analyticsId,
                    url = url,
                    label = csp.heading?.tag?.text ?: "",
                    analyticData = null,
                ),
            )
            url.openUrl(context, navController, onHeadingTagClick)
        }

        // Topic links go through openLink rather than openUrl, so onHeadingTagClick plays no part
        // here.
        fun onTopicClick(topic: ArticleListItem.RelatedTopics.Topic) {
            val csp = (item as CollectionStoriesPackage)
            viewModel.trackClickData(
                index,
                csp.articles.size,
                ClickData(
                    id = csp.analyticsId,
                    url = topic.url,
                    label = topic.text,
                    analyticData = null,
                ),
            )
            topic.url.openLink(context, navController)
        }
        // This cast runs during composition. An item that is not a CollectionStoriesPackage
        // therefore fails here before any handler can run.
        val csp = (item as CollectionStoriesPackage)
        renderCollection(
            packageItem = csp,
            onArticleClick = { onArticleClick(it) },
            onStoryClick = { onStoryClick(it) },
            onStoryToolsClick = { onStoryToolsClick(it) },
            onHeadingClick = { onHeadingClick(it) },
            onTopicClick = { onTopicClick(it) },
            moreStoriesDropDown = dropDownContent,
        )
    }

}
