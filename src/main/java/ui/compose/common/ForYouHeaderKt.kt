/*
 * Draws two headers for a recommendations feed. ForYouHeader lays out a label with optional
 * trailing content in one padded row. WelcomingBox stacks a title, looked up by getWelcomingTitle,
 * above a fixed welcoming message in a left-aligned column.
 */
package ui.compose.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.telravex.headliner.R
import app.ui.theme.AppTypography
import app.ui.theme.grey700
import app.ui.theme.prattNovaRegularHeadlineSmall
import app.article.mapper.getWelcomingTitle

@Composable
fun ForYouHeader(
    label: String,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit = ForYouHeaderComposables.emptyContent,
) {
    // SpaceBetween pushes the label to the start and the trailing content to the end. The padding
    // is chained after the caller's modifier, so it is applied inside whatever the caller adds.
    Row(
        modifier = modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        styledText(
            text = label,
            style = MaterialTheme.typography.prattNovaRegularHeadlineSmall(),
            color = MaterialTheme.colorScheme.grey700,
        )
        // Runs in this Row's RowScope, so the slot can use weight or align against the label.
        content()
    }
}

@Composable
fun WelcomingBox() {
    // Padding comes before fillMaxWidth, so the box fills the width left inside the 16dp side
    // insets rather than the full parent width.
    Box(
        modifier =
            Modifier
                .padding(
                    start = 16.dp,
                    top = 24.dp,
                    end = 16.dp,
                    bottom = 16.dp,
                ).fillMaxWidth()
                .wrapContentSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
        ) {
            // getWelcomingTitle yields a string resource id that stringResource resolves here. The
            // 8dp bottom padding separates the title from the message below.
            styledText(
                text = stringResource(getWelcomingTitle()),
                style = MaterialTheme.typography.prattNovaRegularHeadlineSmall(),
                color = MaterialTheme.colorScheme.grey700,
                modifier = Modifier.padding(bottom = 8.dp),
            )

            styledText(
                text = stringResource(R.string.label_financial_center_recommended_welcoming_message),
                style = AppTypography.messageTextStyle,
                color = MaterialTheme.colorScheme.grey700,
            )
        }
    }
}
