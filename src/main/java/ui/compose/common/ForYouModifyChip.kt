/*
 * Renders a tappable row with a grey500 edit icon, an 8dp gap and the label text in the same grey,
 * forming a compact edit action.
 */
package ui.compose.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telravex.headliner.R
import app.ui.theme.grey500
import app.ui.theme.googleSansLabelSmall

/**
 * onClick defaults to a no-op, so the row still shows tap feedback but does nothing unless the
 * caller passes a handler.
 */
@Composable
fun ForYouModifyChip(label: String, modifier: Modifier = Modifier, contentDescription: String? = null, onClick: () -> Unit = {}) {
    // The caller's modifier is applied first and padding last, so the 8dp padding lies inside the
    // clickable area and enlarges the tap target.
    Row(
        modifier = modifier
            .clickable(
                onClick = onClick
            )
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With the default null contentDescription, accessibility services treat the icon as
        // decorative.
        Icon(painter = painterResource(R.drawable.ic_edit), contentDescription = contentDescription, tint = MaterialTheme.colorScheme.grey500)

        Spacer(modifier = Modifier.width(8.dp))

        styledText(text = label, style = MaterialTheme.typography.googleSansLabelSmall(), color = MaterialTheme.colorScheme.grey500)
    }
}
