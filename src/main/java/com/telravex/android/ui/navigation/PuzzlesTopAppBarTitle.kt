/*
 * Renders a puzzle-screen title laid out like the other title slots, but with the puzzlesTitle
 * color and a line height fixed at 16sp.
 */
package com.telravex.android.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.ui.theme.AppTypography
import theme.puzzlesTitle

/** Title variant for puzzle screens with a 16sp line height. */
internal class PuzzlesTopAppBarTitle(
    private val title: String,
) : @Composable () -> Unit {
    @Composable
    @Suppress("FunctionName")
    fun render() {
        // The Row fills the height but not the width, so the text is centered vertically in the
        // bar while its horizontal position is left to the hosting slot.
        Row(
            modifier = Modifier.fillMaxHeight(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = CenterVertically,
        ) {
            // copy replaces only lineHeight; the font, size and other titleFramed settings stay as
            // they are in AppTypography.
            Text(
                text = title,
                modifier = Modifier.align(CenterVertically),
                color = MaterialTheme.colorScheme.puzzlesTitle,
                textAlign = TextAlign.Center,
                style = AppTypography.titleFramed.copy(lineHeight = 16.sp),
            )
        }
    }

    @Composable
    override fun invoke() = render()
}
