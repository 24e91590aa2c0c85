/*
 * Renders an article's more menu as a tooltip-style dropdown, but only when the viewer is a
 * subscriber and the home state holds a MoreMenu sheet. invoke forwards to renderMoreMenu. That
 * function gives toolTipDialog a show flag, open and close callbacks that go to the view model,
 * and a content lambda that builds MoreMenuContent. Both companion helpers tag their view model
 * call with the menu's analyticsId.
 */
package articlelist

import analytics.AnalyticsTracker
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.article.mapper.LocalIsSubscriber
import app.home.HomeViewModel
import callback.ArticleWithTwoParamsCallback
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.HomeUiState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import ui.compose.common.toolTipDialog

internal class MoreMenuTooltipContent(
    private val state: HomeUiState,
    private val viewModel: HomeViewModel,
    private val navController: NavController,
    private val analyticsTracker: AnalyticsTracker,
    private val context: Context

) : ArticleWithTwoParamsCallback {

    @Composable
    fun renderMoreMenu(articleUuid: String) {
        if (LocalIsSubscriber.current) {
            // Any other sheet state returns here, so nothing is drawn.
            val moreMenu = state.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu ?: return
            // Each caller passes its own article uuid, and show is true just for the caller whose
            // uuid matches the open menu's article.
            toolTipDialog(
                show = moreMenu.article.uuid == articleUuid,
                widthFraction = 0.4f,
                onCloseMenu = { closeMoreMenuDropDown(viewModel, moreMenu) },
                onOpenMenu = { openMoreMenuDropDown(viewModel, moreMenu) },
                moreMenuItemContent = {
                    MoreMenuContent(
                        menu = moreMenu,
                        navController = navController,
                        analyticsTracker = analyticsTracker,
                        viewModel = viewModel,
                        context = context
                    )()
                }
            )
        }
    }

    @Composable
    override fun invoke(articleUuid: String) {
        renderMoreMenu(articleUuid)
    }

    private companion object {
        fun closeMoreMenuDropDown(
            viewModel: HomeViewModel,
            moreMenu: ArticleToolsSheetState.MoreMenu
        ) {
            // Closing goes through onEvent as a MoreMenuUiEvent, while opening calls openMenu
            // directly.
            viewModel.onEvent(MoreMenuUiEvent.OnCloseMoreMenuDropDown(moreMenu.analyticsId))
        }

        fun openMoreMenuDropDown(
            viewModel: HomeViewModel,
            moreMenu : ArticleToolsSheetState.MoreMenu
        ) {
            viewModel.openMenu(moreMenu.analyticsId, true)
        }
    }

}
