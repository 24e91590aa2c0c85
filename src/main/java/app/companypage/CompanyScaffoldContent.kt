/*
 * Builds the company page top bar around BackTopAppBar. Its additional-icons block launches a
 * coroutine that reports the watchlist-add result to handleWatchlistResult. Its content block
 * supplies the share and save actions. A save click asks the view model for the create-account
 * dialog and, for logged-in users, starts observing watchlist state. A share click navigates with
 * the current UI state. Every handler reads state.value when it runs, not when the bar was
 * composed, so it sees the latest state.
 */
package app.companypage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.company.CompanyPageViewModel
import app.topbar.actionsCompanyPage
import com.telravex.android.ui.navigation.BackTopAppBar
import com.telravex.android.ui.state.company.CompanyPageUiState
import f9.v_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import z0.z0_2

private class CompanyScaffoldContent(
    private val navController: v_2,
    private val scope: CoroutineScope,
    private val state: State<CompanyPageUiState>,
    private val snackBarState: z0_2,
    private val viewModel: CompanyPageViewModel
) {

    private companion object {
        fun launchSymbolSave(
            scope: CoroutineScope,
            navController: v_2,
            snackBarState: z0_2,
            state: State<CompanyPageUiState>
        ) {
            scope.launch {
                // These reads happen inside the coroutine, so they reflect the state at the moment
                // the coroutine starts.
                val symbolWasAdded = state.value.symbolWasAdded
                // Inverts the flag, so showSnackBar true gives hideSnackBar false.
                val hideSnackBar = !state.value.showSnackBar
                handleWatchlistResult(
                    navController,
                    symbolWasAdded,
                    hideSnackBar,
                    snackBarState
                )
            }
        }

        fun onNavigationClick(
            viewModel: CompanyPageViewModel,
            scope: CoroutineScope,
            snackBarState: z0_2,
            state: State<CompanyPageUiState>
        ) {
            // The dialog request runs on every save click, whatever the login state; only the
            // observation below is gated.
            viewModel.showCreateAccountDialog()
            // Only signed-in users get the watchlist feedback
            if (state.value.isLoggedIn) {
                observeWatchlistState(
                    scope = scope,
                    snackBarState = snackBarState
                )
            }
        }

        fun onShareClick(
            navController: v_2,
            state: State<CompanyPageUiState>
        ) {
            // The whole UI state snapshot is passed as the destination data.
            navigateToDestination(
                navController = navController,
                data = state.value
            )
        }
    }

    @Composable
    fun renderScaffold() {
        // The nav icon and the save action both negate showSnackBar, so they hide together while
        // the snack bar is up.
        BackTopAppBar(
            isNavIconVisible = state.value.showSnackBar.not(),
            navController = navController,
            additionalIconsBlock = {
                launchSymbolSave(scope, navController, snackBarState, state)
            },
            content = {
        actionsCompanyPage(
            shareUrl = state.value.shareUrl,
            showsSave = state.value.showSnackBar.not(),
            onSaveClicked = {
                onNavigationClick(viewModel, scope, snackBarState, state)
            },
            onShareClicked = {
                onShareClick(navController, state)
            }
        )
    }
        )
    }


}
