/*
 * A suspending version of the save-result step. It reads symbolWasAdded and the inverse of
 * showSnackBar from the current state and passes them, with the navigation and snack bar
 * arguments, to handleWatchlistResult.
 */
package app.companypage

import androidx.compose.runtime.State
import com.telravex.android.ui.state.company.CompanyPageUiState
import f9.v_2
import z0.z0_2

suspend fun symbolSave(
    navController: v_2,
    snackBarState: z0_2,
    state: State<CompanyPageUiState>
) {
    val symbolWasAdded = state.value.symbolWasAdded
    val hideSnackBar = !state.value.showSnackBar
    handleWatchlistResult(
        navController,
        symbolWasAdded,
        hideSnackBar,
        snackBarState
    )
}
