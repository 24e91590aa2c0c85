/*
 * Draws the more-menu for a MoreMenu state. Every event it raises goes back through
 * dispatchMoreMenuEvent, together with the menu, navigation controller, analytics tracker, view
 * model and context that the instance holds. Its invoke only calls renderMoreMenuContent.
 */
package articlelist

import androidx.compose.runtime.Composable
import app.gallery.MoreMenu

// More-menu content for an already resolved more-menu state.
class MoreMenuContent(private val menu: com.telravex.android.ui.state.home.ArticleToolsSheetState.MoreMenu, private val navController: androidx.navigation.NavController, private val analyticsTracker: analytics.AnalyticsTracker, private val viewModel: app.home.HomeViewModel, private val context: android.content.Context) : @Composable () -> Unit {
    companion object {
        /**
         * Reorders the arguments so the event comes first, which is the order
         * dispatchMoreMenuEvent takes.
         */
        fun handleMenuEvent(menu: com.telravex.android.ui.state.home.ArticleToolsSheetState.MoreMenu, navController: androidx.navigation.NavController, analyticsTracker: analytics.AnalyticsTracker, viewModel: app.home.HomeViewModel, context: android.content.Context, event: com.telravex.android.ui.state.home.MoreMenuUiEvent) {
            dispatchMoreMenuEvent(event, menu, navController, analyticsTracker, viewModel, context)
        }
    }

    @Composable
    fun renderMoreMenuContent() {
        // The lambda captures the constructor values, so each event is dispatched with the same
        // menu and dependencies that drew it.
        val onEvent: (com.telravex.android.ui.state.home.MoreMenuUiEvent) -> kotlin.Unit = { event: com.telravex.android.ui.state.home.MoreMenuUiEvent ->
            MoreMenuContent.Companion.handleMenuEvent(menu, navController, analyticsTracker, viewModel, context, event)
        }
        MoreMenu(menu, androidx.compose.ui.Modifier, onEvent)

    }

    @Composable
    override fun invoke() {
        renderMoreMenuContent()
    }

}
