/*
 * Draws a Material 3 slider thumb at a fixed 16 by 16 dp size, using the interaction source and
 * colors given at construction.
 */
package ui.audioplayer

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

class SeekbarThumbContent(
    private val interactionSource: MutableInteractionSource,
    private val colors: SliderColors
) {

    /**
     * The opt-in marks use of the experimental SliderState type in the signature.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun renderSeekbar(sliderState: SliderState) {
        // The interaction source lets the thumb react to press and drag interactions reported for
        // the slider.
        SliderDefaults.Thumb(
            interactionSource = interactionSource,
            colors = colors,
            thumbSize = DpSize(16.dp, 16.dp),
        )
    }
}
