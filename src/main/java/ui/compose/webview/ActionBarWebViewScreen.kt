/*
 * Shows a web page under a top bar, tracks the page view, and turns subscription requests from the
 * web content into either a dialog or a login flow. The title comes straight from the headline.
 * One saved boolean state decides whether the subscribe-to-comment dialog is drawn. Every private
 * helper below only reads or writes that state, calls the navigation controller, or re-runs page
 * tracking. A request from a page titled "Comments" opens the dialog; any other request calls
 * launchLogin directly with a back-stack pop callback and a tracking callback.
 */
package ui.compose.webview

import android.content.Context
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.article4.PageTrackingViewModel
import app.ui.theme.grey300
import app.util2.launchLogin
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.navigation.BackTopAppBarNoActions
import com.telravex.android.ui.navigation.PuzzlesTopAppBar
import com.telravex.headliner.R
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.SubscribeToCommentDialog

@Composable
fun ActionBarWebViewScreen(
    navController: NavController,
    url: String?,
    headline: String?,
    pageName: String?,
    pageTrackingViewModel: PageTrackingViewModel = hiltViewModel(),
) {
    val title = headline
    val context = LocalContext.current
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Saveable state, so an open dialog stays open when the screen is recreated; it starts as
    // false.
    val showDialog = rememberSaveable { createDialogState() }

    // Keyed on Unit, so tracking runs when the effect first enters composition, not on every
    // recomposition.
    ConfigChangeSafeLaunchedEffect(Unit) {
        pageTrackingViewModel.trackPageIfValid(url, pageName, title)
    }

    val colorScheme = MaterialTheme.colorScheme
    // The order of modifiers matters: grey300 fills the whole area, the status bar padding is then
    // applied, and the theme background fills only what lies below the status bar. The status bar
    // strip therefore shows grey300.
    val modifier = Modifier
        .background(colorScheme.grey300)
        .statusBarsPadding()
        .background(colorScheme.background)
    
    Scaffold(
        modifier = modifier,
        topBar = {
            if (pageName == "puzzles") {
                // Only the exact page name "puzzles" gets this bar. A null title becomes an empty
                // string.
                PuzzlesTopAppBar(
                    navController = navController,
                    barTitle = title.orEmpty(),
                    onNavigationClick = { onBackPressedDispatcher?.onBackPressed() },
                )
            } else {
                // Used for every other page name, including null. Back navigation in both bars
                // goes through the activity's back dispatcher, which does nothing if no owner is
                // present.
                BackTopAppBarNoActions(
                    navController = navController,
                    title = title.orEmpty(),
                    onNavigationClick = { onBackPressedDispatcher?.onBackPressed() },
                )
            }
        },
        content = { paddingValues ->
            WebViewScreen(
                ipsoUrl = url,
                modifier = Modifier.padding(paddingValues),
                onRequestSubscription = {
                    if (title == "Comments") {
                        // This is an exact, case-sensitive match on the headline, so only comment
                        // pages get the dialog.
                        updateShowDialog(showDialog, true)
                    } else {
                        // The same launchLogin call as the dialog's subscribe button, but with no
                        // dialog state to reset.
                        launchLogin(context, { popBackStack(navController) }, { requestSubscription(pageTrackingViewModel, url, pageName, title) })
                    }
                }
            )
        }
    )

    // Drawn after the Scaffold, outside its layout, and only while the saved state is true.
    if (getShowDialog(showDialog)) {
        // Every button and dismiss path ends by setting the state to false, which removes the
        // dialog on the next recomposition.
        SubscribeToCommentDialog(
            title = stringResource(R.string.label_subscribe_to_comment_dialog_title),
            message = stringResource(R.string.label_subscribe_to_comment_dialog_message),
            positiveButtonText = stringResource(R.string.text_general_subscribe_uppercase),
            negativeButtonText = stringResource(R.string.text_general_cancel_uppercase),
            isLoggedIn = pageTrackingViewModel.isUserLoggedIn(),
            onLoginClick = { onLoginClick(navController, showDialog) },
            onNegativeButtonClick = { onCancelClick(showDialog) },
            onCancelClick = { dismissDialog(showDialog) },
            onPositiveButtonClick = { onSubscribeClick(context, navController, pageTrackingViewModel, url, pageName, title, showDialog) }
        )
    }
}

private fun dismissDialog(showDialog: MutableState<Boolean>) {
    setShowDialog(showDialog, false)
}

private fun onSubscribeClick(
    context: Context,
    navController: NavController,
    pageTrackingViewModel: PageTrackingViewModel,
    url: String?,
    pageName: String?,
    title: String?,
    showDialog: MutableState<Boolean>,
) {
    // Login is launched before the dialog state is cleared. Both happen in the same click handler.
    launchLogin(context, { popBackStack(navController) }, { requestSubscription(pageTrackingViewModel, url, pageName, title) })
    setShowDialog(showDialog, false)
}

private fun popBackStack(navController: NavController) {
    navController.popBackStack()
}

/**
 * This only repeats page tracking with the screen's own arguments.
 */
private fun requestSubscription(pageTrackingViewModel: PageTrackingViewModel, url: String?, pageName: String?, title: String?) {
    pageTrackingViewModel.trackPageIfValid(url, pageName, title)
}

private fun createDialogState(): MutableState<Boolean> = mutableStateOf(false)

private fun getShowDialog(showDialog: MutableState<Boolean>): Boolean = showDialog.value

private fun setShowDialog(showDialog: MutableState<Boolean>, value: Boolean) {
    showDialog.value = value
}

private fun onLoginClick(navController: NavController, showDialog: MutableState<Boolean>) {
    // The web screen is popped before BuySubscription is pushed, so going back from there skips
    // this page.
    navController.popBackStack()
    navController.navigate(Destination.BuySubscription.route())
    setShowDialog(showDialog, false)
}

private fun onCancelClick(showDialog: MutableState<Boolean>) {
    setShowDialog(showDialog, false)
}

/**
 * Forwards to setShowDialog; the screen passes true here to open the dialog.
 */
private fun updateShowDialog(showDialog: MutableState<Boolean>, value: Boolean) {
    setShowDialog(showDialog, value)
}
