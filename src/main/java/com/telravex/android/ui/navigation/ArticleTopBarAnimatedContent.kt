/*
 * Crossfades between two shared top-bar contents inside the caller's RowScope. The single visible
 * flag is read by two AnimatedVisibility calls with opposite sense.
 */
package com.telravex.android.ui.navigation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.topbar.TopBarSingletons

/**
 * Fades between two top-bar contents: the first one while [visible] is true,
 * the second one otherwise.
 */
internal class ArticleTopBarAnimatedContent(
    private val scope: RowScope,
    private val visible: Boolean,
) : @Composable () -> Unit {
    @Composable
    @Suppress("FunctionName")
    fun render() {
        scope.AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut(),
            content = TopBarSingletons.animatedFirstContent,
        )
        // This call takes the negated flag. While the flag changes, the outgoing content stays
        // composed until its fade-out ends, so both contents briefly share the row.
        scope.AnimatedVisibility(
            visible = !visible,
            enter = fadeIn(),
            exit = fadeOut(),
            content = TopBarSingletons.animatedSecondContent,
        )
    }

    @Composable
    override fun invoke() = render()
}
