/*
 * Renders the more-menu sheet for one article and routes its clicks through a single handler. An
 * open-article click first dismisses, closes the menu with its analytics id and starts a view
 * intent for the article URL, then every event, that click included, reaches the view model.
 */
package ui.audioplayer

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.gallery.MoreMenuContent as MoreMenuSheet
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import ui.moremenu.MoreMenuViewModel

class MoreMenuContent(
    private val menu: ArticleToolsSheetState.MoreMenu,
    private val onDismiss: () -> Unit,
    private val viewModel: MoreMenuViewModel,
    private val article: Article,
    private val context: Context
) {

    @Composable
    fun renderMoreMenu() {
        // Keyed on all four captured values, so recomposition reuses the same lambda and rebuilds
        // it only when one of them changes.
        val onEvent = remember(onDismiss, viewModel, article, context) {
            { it: MoreMenuUiEvent -> handleMenuEvent(onDismiss, viewModel, article, context, it) }
        }

        MoreMenuSheet(menu, onClick = onEvent)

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
        // Runs for every event, after the open-article steps above when they apply.
        viewModel.onEvent(it)
    }
}
