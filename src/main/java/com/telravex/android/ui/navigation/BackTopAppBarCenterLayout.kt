/*
 * Turns a RowScope content lambda into a function of RowScope by wrapping it in an end-arranged,
 * vertically centered Row.
 */
package com.telravex.android.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier

/**
 * Actions slot — Row with End arrangement; renders the caller-supplied
 * [content] vertically centered.
 */
internal class BackTopAppBarCenterLayout(
    private val content: @Composable RowScope.() -> Unit,
) : @Composable (RowScope) -> Unit {
    @Composable
    @Suppress("FunctionName")
    fun render() {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.End,
            verticalAlignment = CenterVertically,
        ) { content() }
    }

    /**
     * The scope argument is ignored. Content receives the RowScope of the Row built in render, not
     * the caller's.
     */
    @Composable
    override fun invoke(scope: RowScope) = render()
}
