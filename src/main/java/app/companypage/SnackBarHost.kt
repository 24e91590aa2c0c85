/*
 * While the UI state asks for the snack bar, shows ShowSnackBar. Once the add has finished, a
 * keyed effect waits two seconds and resets the page state. A manual dismiss resets it through the
 * same view model call.
 */
package app.companypage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import app.company.CompanyPageViewModel
import com.telravex.android.ui.state.company.CompanyPageUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class SnackBarHost(
    private val scope: CoroutineScope,
    private val state: State<CompanyPageUiState>,
    private val viewModel: CompanyPageViewModel
) {

    private companion object {
        /**
         * Both the timed path and the manual path end in resetPageState.
         */
        fun dismissSnackBar(viewModel: CompanyPageViewModel) {
            viewModel.resetPageState()
        }
    }

    @Composable
    fun renderSnackBar() {
        // When showSnackBar turns false, the effect leaves composition and Compose cancels any
        // pending delay.
        if (state.value.showSnackBar) {
            // Auto-dismiss the snack bar two seconds after the add has finished
            LaunchedEffect(state.value.isAddFinished) {
                // Checked when the effect starts; the effect restarts when this value changes.
                if (state.value.isAddFinished) {
                    delay(2000)
                    viewModel.resetPageState()
                }
            }

            // The login message shows exactly when isAddFinished is true.
            ShowSnackBar(
                showLoginMessage = state.value.isAddFinished,
                onDismiss = {
                    dismissSnackBar(viewModel)
                }
            )
        }
    }
}
