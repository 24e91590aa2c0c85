/*
 * Keeps one composable lazy-item lambda that draws an 8-wide spacer, so every caller receives the
 * same lambda instance.
 */
package articlelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ui.compose.common.Spacer

object ArticleListSingletons {
    private val spacerLambda: @Composable LazyItemScope.() -> Unit = { ArticleSpacerLambda.drawSpacer(this) }

    object ArticleSpacerLambda {
        @Composable
        fun drawSpacer(item: LazyItemScope) {
            // Passes the raw float 8 from the Dp, not a Dp value.
            Spacer(width = 8.dp.value)
        }
    }


    fun getSpacerLambda() = spacerLambda
}
