/*
 * Holds UI text as a string resource id plus format arguments, resolved to a String only during
 * composition through asString.
 */
package app.article.mapper

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

sealed class UiText {



    @Composable
    fun asString(): String {
        return when (this) {
            is StringResource -> {
                // The spread operator passes each stored argument as a separate format argument.
                stringResource(resId, *args)
            }
        }
    }

    class StringResource(
        @StringRes
        val resId: Int,
        vararg val args: Any
    ) : UiText()
}
