/*
 * Draws only the track of a Material 3 slider for a slider state supplied by the caller, using the
 * colors fixed at construction; no thumb is drawn here.
 */
package ui.audioplayer

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SeekbarSliderContent(
    private val colors: SliderColors
) {

    /**
     * The opt-in is needed because SliderState and the Track overload that takes it are
     * experimental Material 3 API.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun renderSlider(sliderState: SliderState) {
        // Track without stop indicator, gap or inner corner rounding
        SliderDefaults.Track(
            sliderState = sliderState,
            modifier = Modifier.padding(4.dp),
            colors = colors,
            drawStopIndicator = null,
            thumbTrackGapSize = 0.dp,
            trackInsideCornerSize = 0.dp,
        )
    }
}
