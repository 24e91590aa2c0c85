/*
 * Holds whether a snack bar shows and its type, which may be null.
 */
package ui.compose.common

data class SnackBarUiState (
    val showSnackBar: Boolean, val snackBarType: SnackBarType?
)
