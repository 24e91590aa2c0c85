/*
 * Shows two sample snackbars, one success and one error, in call order, each with a dismiss action
 * that does nothing.
 */
package ui.compose.common

import androidx.compose.runtime.Composable

object SnackBarSamplesContent {

    @Composable
    fun renderMessages() {
        SnackBar(
            snackBarType = SnackBarType.Success(text = "Success message"),
            onDismissClick = {}
        )
        SnackBar(
            snackBarType = SnackBarType.Error(text = "Error message"),
            onDismissClick = {}
        )
    }
}
