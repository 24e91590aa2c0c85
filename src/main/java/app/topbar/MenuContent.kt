/*
 * Draws the shared ShareArticleIcon composable and adds no parameters or layout of its own.
 */
package app.topbar

import androidx.compose.runtime.Composable
import ui.compose.common.ShareArticleIcon

internal object MenuContent {
    @Composable
    fun render() {
        ShareArticleIcon()
    }
}
