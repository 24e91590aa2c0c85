/*
 * Renders a plain Material Text title, centered across the full width it is given, using the
 * titleFramed typography and the color scheme's topBarTitle color.
 */
package com.telravex.android.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.ui.theme.AppTypography
import app.ui.theme.topBarTitle

/** Title slot — Row + title Text. */
internal class BackTopAppBarTitle(
    private val title: String,
) : @Composable () -> Unit {
    @Composable
    @Suppress("FunctionName")
    fun render() {
        // fillMaxWidth makes Arrangement.Center center the text in the whole slot; without it the
        // Row would shrink to the text.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = CenterVertically,
        ) {
            // The Text carries no alignment modifier of its own and relies on the Row's
            // CenterVertically.
            Text(
                text = title,
                modifier = Modifier,
                color = MaterialTheme.colorScheme.topBarTitle,
                textAlign = TextAlign.Center,
                style = AppTypography.titleFramed,
            )
        }
    }

    @Composable
    override fun invoke() = render()
}
