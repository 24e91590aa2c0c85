/*
 * Holds two fixed composable lambdas: one draws an ArticleTopBar with empty content, the other is
 * an empty RowScope body.
 */
package ui.compose.webview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.telravex.android.ui.navigation.ArticleTopBar

object ComposableSingletons {
    val pressReleaseLambda: @Composable () -> Unit = {
        ArticleTopBar {
        }
    }

    val articleTopBarLambda: @Composable RowScope.() -> Unit = {
    }
}
