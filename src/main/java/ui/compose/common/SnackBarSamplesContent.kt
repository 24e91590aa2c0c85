package ui.compose.common

import androidx.compose.runtime.Composable

object SnackBarSamplesContent {

    /**
     * Shows one success and one error snackbar whose dismiss callbacks do nothing.
     */
    @Composable
    fun renderMessages() {
        SnackBar(
            type = SnackBarType.Success(message = "Success message"),
            onDismiss = {}
        )
        SnackBar(
            type = SnackBarType.Error(message = "Error message"),
            onDismiss = {}
        )
    }
}
