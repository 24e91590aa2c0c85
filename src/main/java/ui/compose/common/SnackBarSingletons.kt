/*
 * Holds fixed composable lambdas so callers share one instance of each. swipeBoxContent forwards
 * its RowScope receiver, and messagesContent renders the sample messages.
 */
package ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object SnackBarSingletons {

    val swipeBoxContent: @Composable RowScope.() -> Unit =
        { SwipeDismissBoxContent.renderSwipeBoxContent(this) }

    val messagesContent: @Composable (() -> Unit) =
        { SnackBarSamplesContent.renderMessages() }
}
