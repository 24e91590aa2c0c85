/*
 * Renders the podcast options sheet for one article and sends every click through one handler. For
 * an open-article click the handler first calls the dismiss callback, closes the menu with the
 * click's analytics id and starts an ACTION_VIEW intent for the article URL. Then, for any event,
 * it forwards the event to the view model.
 */
package ui.audioplayer

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.gallery.PodcastOptionsContent as PodcastOptionsSheet
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import ui.moremenu.MoreMenuViewModel

class PodcastOptionsContent(
    private val options: ArticleToolsSheetState.PodcastOptions,
    private val onDismiss: () -> Unit,
    private val viewModel: MoreMenuViewModel,
    private val article: Article,
    private val context: Context
) {

    @Composable
    fun renderPodcastOptions() {
        // A new lambda is built only when the dismiss callback, view model, article or context
        // changes, so the sheet gets a stable click handler across recompositions.
        val onEvent = remember(onDismiss, viewModel, article, context) {
            { it: MoreMenuUiEvent ->
                handleMenuEvent(onDismiss, viewModel, article, context, it)
            }
        }

        // Menu clicks from the sheet arrive here as MoreMenuUiEvent values.
        PodcastOptionsSheet(options, onClick = onEvent)

    }

    // Opening the article dismisses the dialog and launches the article URL before the event is forwarded
    private fun handleMenuEvent(
        onDismiss: () -> Unit,
        viewModel: MoreMenuViewModel,
        article: Article,
        context: Context,
        it: MoreMenuUiEvent
    ) {
        if (it is MoreMenuUiEvent.OnOpenArticleClick) {
            onDismiss()
            viewModel.closeMoreMenu(
                it.analyticsId,
                false
            )
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(article.url.toString())))
        }
        // Every event is forwarded, so the view model also sees the open-article click after the
        // intent has been started.
        viewModel.onEvent(it)
    }
}
