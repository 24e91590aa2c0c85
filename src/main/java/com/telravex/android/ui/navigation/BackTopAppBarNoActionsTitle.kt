/*
 * Renders the no-actions title as one centered piece of styled text in the topAppBarTitle style
 * and grey600 color.
 */
package com.telravex.android.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import ui.compose.common.styledText
import app.ui.theme.grey600
import theme.topAppBarTitle

/** No-actions title slot — centered title Text with no trailing wrap. */
internal class BackTopAppBarNoActionsTitle(
    private val title: String,
) : @Composable () -> Unit {
    @Composable
    @Suppress("FunctionName")
    fun render() {
        // fillMaxHeight lets CenterVertically center the text within the bar's full height. The
        // Row does not fill the width, so horizontal centering depends on the slot that hosts it.
        Row(
            modifier = Modifier.fillMaxHeight(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = CenterVertically,
        ) {
            // align(CenterVertically) repeats the Row's own vertical alignment. TextAlign.Center
            // only affects lines within the text's own width.
            styledText(
                text = title,
                style = MaterialTheme.typography.topAppBarTitle,
                color = MaterialTheme.colorScheme.grey600,
                modifier = Modifier.align(CenterVertically),
                textAlign = TextAlign.Center,
            )
        }
    }

    @Composable
    override fun invoke() = render()
}
