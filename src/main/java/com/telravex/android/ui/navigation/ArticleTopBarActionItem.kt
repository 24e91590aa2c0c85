package com.telravex.android.ui.navigation

import androidx.compose.runtime.Composable
import ui.compose.common.GiftIcon

/** Top-bar action icon content for the given [selected] state and [count]. */
internal class ArticleTopBarActionItem(
    private val selected: Boolean,
    private val count: Int,
) : @Composable () -> Unit {
    @Composable
    @Suppress("FunctionName")
    fun render() {
        GiftIcon(showCount = selected, count = count)
    }

    /**
     * This lets an instance be passed wherever a composable lambda slot is expected. invoke only
     * delegates to render.
     */
    @Composable
    override fun invoke() = render()
}
