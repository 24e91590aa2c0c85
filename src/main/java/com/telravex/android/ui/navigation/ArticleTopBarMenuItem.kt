package com.telravex.android.ui.navigation

import androidx.compose.runtime.Composable
import ui.compose.common.BookmarkIcon

/** Top-bar bookmark icon content for the given [selected] state. */
internal class ArticleTopBarMenuItem(
    private val selected: Boolean,
) : @Composable () -> Unit {
    @Composable
    @Suppress("FunctionName")
    fun render() {
        // State comes only from constructor values, so a new instance is needed to show a
        // different state.
        BookmarkIcon(isBookmarked = selected)
    }

    @Composable
    override fun invoke() = render()
}
