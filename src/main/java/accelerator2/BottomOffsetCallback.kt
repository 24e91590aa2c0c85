/*
 * Layout callback that converts the watched element's measured pixel height to Dp with the held
 * density. It stores the result through setGradientOffset on the shared state.
 */
package accelerator2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class BottomOffsetCallback(
    private val density: Density,
    private val gradientOffset: MutableState<Dp>,
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        gradientOffset.setGradientOffset(
            with(density) { coordinates.size.height.toDp() }
        )
    }
}
