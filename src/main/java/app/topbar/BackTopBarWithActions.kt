package app.topbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object BackTopBarWithActions {
    private fun onBackClick() {}
    private fun onActionClick() {}

    /**
     * isFollowed is always false here; back and action taps go to this object's handlers.
     */
    @Composable
    fun renderBar(scope: RowScope) {
        actionsArticleDetail(
            isFollowed = false,
            onBackClick = ::onBackClick,
            onActionClick = ::onActionClick
        )
    }
}
