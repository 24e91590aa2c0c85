/*
 * Shows caller content in a vertically scrolling column whose height is the largest available
 * height measured so far. A BoxWithConstraints, padded by the given insets, reads its maxHeight
 * during composition and raises a remembered height state whenever a larger value appears. The
 * column is then fixed to that height, padded, and scrolled by a remembered ScrollState. The
 * content lambda receives both the height and the scroll state.
 */
package ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.res.dimensionResource
import androidx.compose.foundation.ScrollState
import com.telravex.headliner.R

/**
 * BoxWithConstraints host and Column (scrollable)
 */
@Composable
fun BoxWithConstraintsCompose(
    paddingValues: PaddingValues,
    content: @Composable (heightDp: Dp, scrollState: ScrollState) -> Unit,
) {
    val initialHeight = dimensionResource(R.dimen.no_dp)

    val scrollState = rememberScrollState()

    // Remembered and only ever raised, so the height survives recomposition and never shrinks. For
    // example, maxHeight 600dp then 400dp leaves 600dp.
    var measuredHeight by remember {
        mutableStateOf(initialHeight)
    }

    // Tracks the largest height seen so far
    BoxWithConstraints(
        Modifier
            .fillMaxWidth()
            .padding(paddingValues)
            .background(color = MaterialTheme.colors.background),
        propagateMinConstraints = false
    ) {
        measuredHeight.let {
            // The strict comparison skips equal heights, so no state is written for them; a larger
            // value triggers recomposition, and the column picks up the new height.
            if (maxHeight > it) {
                measuredHeight = maxHeight
            }
        }
    }

    // Fixed height plus verticalScroll means taller content scrolls inside the column instead of
    // growing it.
    Column(
        modifier = Modifier
            .padding(top = paddingValues.calculateTopPadding())
            .padding(horizontal = dimensionResource(R.dimen.padding_16))
            .height(measuredHeight)
            .verticalScroll(scrollState)
            .background(color = MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Content receives the same height and scroll state that the column uses.
            content(
                measuredHeight,
                scrollState
            )
        }
    }
}
