/*
 * Shows the delete-account flow: the view model is asked for confirmation data, and the screen
 * shows an error view with retry, a loading view, or, once a non-empty URL arrives, opens that URL
 * in a Custom Tab. The UI state comes from the view model's LiveData, seeded with a local initial
 * state until the first emission. When the launched tab activity returns, the screen pops itself
 * off the navigation back stack, whatever the result holds.
 */
package deleteaccount

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.article6.DeleteAccountViewModel
import articles.isNotNullOrEmpty
import com.telravex.android.ui.state.DeleteAccountUIState
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.DefaultErrorScreen
import ui.compose.common.LoadingScreen

@Composable
fun DeleteAccountScreen(
    navController: NavController,
    viewModel: DeleteAccountViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.observeAsState(initial = DeleteAccountUIState(true))

    // Asks the view model for the confirmation data once, when the screen enters composition.
    ConfigChangeSafeLaunchedEffect(Unit) {
        viewModel.showDeleteConfirmation()
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Branch order matters: an error wins over loading, and the URL branch is reached only
        // when neither flag is set.
        when {
            uiState.value.isError -> DefaultErrorScreen(
                modifier = Modifier.fillMaxWidth(),
                reloadAction = { onConfirmDelete(viewModel) }
            )

            uiState.value.isLoading -> LoadingScreen()

            uiState.value.deleteAccountUrl.isNotNullOrEmpty() -> {
                val customTabsIntent = CustomTabsIntent.Builder().build()

                customTabsIntent.intent.data = Uri.parse(uiState.value.deleteAccountUrl)
                // The launcher has to be registered during composition, before the effect below
                // can launch the intent.
                val launcher = rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.StartActivityForResult()
                ) {
                    navigateBack(navController, it)
                }

                // Keyed on Unit, so the tab opens once while this branch stays composed, not on
                // every recomposition.
                LaunchedEffect(Unit) {
                    launcher.launch(customTabsIntent.intent)
                }
            }
        }
    }

}

/**
 * The retry action from the error screen repeats the same request made on first composition.
 */
private fun onConfirmDelete(viewModel: DeleteAccountViewModel) {
    viewModel.showDeleteConfirmation()
}

@Suppress("UNUSED_PARAMETER")
private fun navigateBack(navController: NavController, activityResult: ActivityResult) {
    // Leaves the screen no matter how the tab activity finished.
    navController.popBackStack()
}
