/*
 * Layout callback that converts the watched element's measured pixel height to Dp with the held
 * density and records it through setGradientHeight. In the story layout it watches the media.
 */
package accelerator2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class OffsetCallback(
    private val density: Density,
    private val gradientHeight: MutableState<Dp>,
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        gradientHeight.setGradientHeight(
            with(density) {
                coordinates.size.height.toDp()
            }
        )
    }
}
