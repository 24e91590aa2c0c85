/*
 * Renders the more-menu inside a bottom sheet from a general ArticleToolsSheetState, which must
 * hold the MoreMenu case. Events from the menu go through the companion to dispatchMoreMenuEvent,
 * along with the stored navigation controller, tracker, view model and context.
 */
package articlelist

import androidx.compose.runtime.Composable
import app.gallery.MoreMenu

// Bottom-sheet content showing the more-menu for an article.
class MoreMenuSheetContent(private val state: com.telravex.android.ui.state.home.ArticleToolsSheetState, private val navController: androidx.navigation.NavController, private val analyticsTracker: a9.g0_2, private val viewModel: app.home.HomeViewModel, private val context: android.content.Context) : @Composable (j0.n_2) -> Unit {
    companion object {
        fun handleMoreMenuEvent(state: com.telravex.android.ui.state.home.ArticleToolsSheetState, navController: androidx.navigation.NavController, analyticsTracker: a9.g0_2, viewModel: app.home.HomeViewModel, context: android.content.Context, event: com.telravex.android.ui.state.home.MoreMenuUiEvent) {
            dispatchMoreMenuEvent(event, state, navController, analyticsTracker, viewModel, context)

        }
    }

    @Composable
    override fun invoke(sheet: j0.n_2) {
        // The cast throws ClassCastException if the state is any other ArticleToolsSheetState, so
        // callers must only build this for MoreMenu states.
        val menuState = (state as com.telravex.android.ui.state.home.ArticleToolsSheetState.MoreMenu)
        val modifier = androidx.compose.ui.Modifier
        // The state dispatched here is the uncast field, not menuState.
        val onEvent: (com.telravex.android.ui.state.home.MoreMenuUiEvent) -> kotlin.Unit = { event: com.telravex.android.ui.state.home.MoreMenuUiEvent ->
            MoreMenuSheetContent.Companion.handleMoreMenuEvent(state, navController, analyticsTracker, viewModel, context, event)
        }
        MoreMenu(menuState, modifier, onEvent)

    }

}
