/*
 * Draws the shared CommentsIcon composable and adds no parameters or layout of its own.
 */
package app.topbar

import androidx.compose.runtime.Composable
import ui.compose.common.CommentsIcon

internal object UnlabeledContent {
    @Composable
    fun render() {
        CommentsIcon()
    }
}
