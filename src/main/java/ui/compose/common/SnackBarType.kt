/*
 * Two snack bar kinds that share a text; SnackBar picks its color and icon by subclass.
 */
package ui.compose.common

import androidx.compose.runtime.Stable

@Stable
sealed class SnackBarType {
    abstract val text: String
    data class Success(override val text: String) : SnackBarType()
    data class Error(override val text: String) : SnackBarType()
}
