/*
 * Renders a row of bordered cards, one for each entry in states, acting as a segmented toggle with
 * one entry highlighted. The highlighted entry is held in local state seeded from selectedState. A
 * tap first reports the state through onSelectionChange and then marks it selected locally, so the
 * highlight moves even if the caller never passes a new value. Colors come from the theme, and
 * each label is the state's toString().
 */
package ui.compose.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telravex.headliner.R
import app.ui.theme.toggleBorder
import app.ui.theme.toggleSelectedBackground
import app.ui.theme.toggleSelectedText
import app.ui.theme.toggleUnselectedBackground
import app.ui.theme.toggleUnselectedText

@Composable
fun <T> MultiStateToggle(
    states: List<T>,
    selectedState: T,
    onSelectionChange: (T) -> Unit,
    selectedBackgroundColor: Color = Color.Black,
    selectedTextColor: Color = Color.White,
    unselectedBackgroundColor: Color = Color.Transparent,
    unselectedTextColor: Color = Color.Gray,
    borderColor: Color = Color.Black
) {
    // Keyed on selectedState, so when the caller passes a different value the remembered state is
    // recreated from it, replacing any selection made by a local tap.
    var selected = remember(selectedState) { mutableStateOf(selectedState) }

    Surface(modifier = Modifier.wrapContentWidth()) {
        Row {
            // Corner radii depend on position. With three states, index 0 rounds its start
            // corners, index 2 rounds its end corners and index 1 rounds none. With a single
            // state, that card is both first and last, so all four corners are rounded.
            states.forEachIndexed { index, state ->
                Card(
                    modifier = Modifier
                        .clickable {
                            onSelectionChange(state)
                            // Updated locally so the tapped card is highlighted even if the caller
                            // keeps passing the same selectedState.
                            selected.value = state
                        },
                    // Only the outer ends of the first and last items are rounded
                    shape = RoundedCornerShape(
                        topStart = (if (index == 0) 200 else 0).dp,
                        bottomStart = (if (index == 0) 200 else 0).dp,
                        topEnd = (if (index == states.size - 1) 200 else 0).dp,
                        bottomEnd = (if (index == states.size - 1) 200 else 0).dp
                    ),
                    colors = CardDefaults.cardColors(
                        containerColor = if (state == selected.value) {
                            // Selection is decided by equality, so two equal entries in states
                            // would both be highlighted together.
                            MaterialTheme.colorScheme.toggleSelectedBackground
                        } else {
                            MaterialTheme.colorScheme.toggleUnselectedBackground
                        }
                    ),
                    border = BorderStroke(
                        dimensionResource(R.dimen.stroke_1),
                        MaterialTheme.colorScheme.toggleBorder
                    )
                ) {
                    Text(
                        text = state.toString(),
                        fontSize = 11.sp,
                        color = if (state == selected.value) {
                            MaterialTheme.colorScheme.toggleSelectedText
                        } else {
                            MaterialTheme.colorScheme.toggleUnselectedText
                        },
                        modifier = Modifier.padding(vertical = 8.dp, horizontal = 12.dp)
                    )
                }
            }
        }

    }
}
