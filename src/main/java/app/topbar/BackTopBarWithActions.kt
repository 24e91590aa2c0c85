package app.topbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object BackTopBarWithActions {
    private fun onBookmarkChanges() {}
    private fun onShareClicked() {}

    /**
     * bookmarked is always false here; bookmark and share taps go to this object's handlers.
     */
    @Composable
    fun renderBar(scope: RowScope) {
        ActionsArticleDetail(
            bookmarked = false,
            onBookmarkChanges = ::onBookmarkChanges,
            onShareClicked = ::onShareClicked
        )
    }
}
