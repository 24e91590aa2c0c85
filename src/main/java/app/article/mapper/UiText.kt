package app.article.mapper

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import z2.h_2

sealed class UiText {



    @Composable
    fun asString(): String {
        // The when is exhaustive over the sealed class, so each new subclass needs a branch here.
        return when (this) {
            is StringResource -> {
                h_2.d(resId, *args)
            }
        }
    }

    class StringResource(
        @StringRes
        val resId: Int,
        vararg val args: Any
    ) : UiText()
}
