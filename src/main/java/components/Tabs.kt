/*
 * Draws one tab as a clickable column: a centred label over an underline whose thickness and
 * colour show whether the tab is selected.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * One tab of a two-choice bar: its label, bold with a bar under it when selected. Small screens
 * get less vertical padding.
 */
@Composable
fun tabItem(
    isSmallScreen: Boolean,
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The whole column is the tap target, and Role.Tab makes accessibility services announce it as
    // a tab.
    Column(
        modifier = modifier.clickable(role = Role.Tab, onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The vertical padding is 8dp on small screens and 16dp otherwise, so the label area is
        // 16dp or 32dp taller than the text.
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth().padding(vertical = if (isSmallScreen) 8.dp else 16.dp),
            textAlign = TextAlign.Center,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            color = MaterialTheme.colorScheme.onBackground,
        )
        // Selected gives a 3dp bar in onBackground; otherwise a 1dp light-grey line.
        Box(
            Modifier
                .fillMaxWidth()
                .height(if (selected) 3.dp else 1.dp)
                .background(if (selected) MaterialTheme.colorScheme.onBackground else Color.LightGray)
        )
    }
}
