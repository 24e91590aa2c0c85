/*
 * Shows the web login flow through a Custom Tab. On first composition it calls publishLoginSuccess
 * and sendWebAuthEvent on the view model. It then renders from uiState: an error screen with
 * retry, a loading screen, a toast with back navigation on a callback error, or a Custom Tab
 * opened at the login URL. When the Custom Tab activity returns, the screen pops the back stack.
 */
package ui.weblogin

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavController
import app.article6.WebLoginViewModel
import com.telravex.android.ui.state.WebLoginUIState
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.DefaultErrorScreen
import ui.compose.common.LoadingScreen

@Composable
fun WebLoginScreen(
    navController: NavController,
    viewModel: WebLoginViewModel = hiltViewModel(),
) {
    // WebLoginUIState(true) is used until the LiveData emits its first value.
    val uiState by viewModel.uiState.observeAsState(WebLoginUIState(true))

    LaunchedEffect(Unit) {
        viewModel.publishLoginSuccess()
    }
    // sendWebAuthEvent goes through ConfigChangeSafeLaunchedEffect, while publishLoginSuccess uses
    // a plain LaunchedEffect keyed on Unit.
    ConfigChangeSafeLaunchedEffect(Unit) {
        viewModel.sendWebAuthEvent()
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The branch order sets priority, so an error wins over loading, loading over a callback
        // error, and all of these over opening the URL.
        if (uiState.isError) {
            DefaultErrorScreen(
                reloadAction = { viewModel.publishLoginSuccess() }
            )
        } else if (uiState.isLoading) {
            LoadingScreen()
        } else if (uiState.isCallbackError) {
            Toast.makeText(
                LocalContext.current,
                stringResource(uiState.errorCallbackMessage),
                Toast.LENGTH_SHORT
            ).show()
            navController.popBackStack()
        } else if (uiState.webLoginUrl.isNotEmpty()) {
            val customTabsIntent = CustomTabsIntent.Builder()
            val intent = customTabsIntent.build()
            intent.intent.data = Uri.parse(uiState.webLoginUrl)
            // The result callback ignores the result code and always pops the back stack when the
            // tab activity returns.
            val webAuthorisation =
                rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    navController.popBackStack()
                }
            // Launching inside LaunchedEffect(Unit) opens the tab once, rather than on every
            // recomposition of this branch.
            LaunchedEffect(Unit) {
                webAuthorisation.launch(intent.intent)
            }
        }
    }
}
