package ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.Typography
import app.ui.theme.boldLabel
import app.ui.theme.getDialogBackground
import app.ui.theme.getGrey800
import app.ui.theme.getTabIndicator
import app.ui.theme.getUnselectedTabText
import com.telravex.headliner.R

/**
 * Shows a centered title, a tappable message and two equal-width buttons. isOpen defaults to true,
 * so callers that don't pass it always show the dialog.
 */
@Composable
fun ConfirmationDialog(
    title: String,
    message: AnnotatedString,
    positiveButtonText: String,
    negativeButtonText: String,
    isOpen: Boolean = true,
    onPositiveButtonClicked: () -> Unit,
    onNegativeButtonClicked: () -> Unit,
    onDialogCanceledClicked: () -> Unit,
    onLinkClicked: (Int) -> Unit
) {
    // Outside dismissal is reported through onDialogCanceledClicked, separately from the negative
    // button's callback.
    dialogContainer(
        isOpen = isOpen,
        onDismissAction = onDialogCanceledClicked
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.getDialogBackground())
                .padding(dimensionResource(R.dimen.padding_24)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            styledText(
                text = title,
                style = Typography.tertiaryLarge,
                color = MaterialTheme.colorScheme.getGrey800(),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            // The callback receives the character offset of any tap in the message, not only taps
            // on links, so the caller must map that offset to a link annotation itself.
            ClickableText(
                text = message,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.padding_24))
                    .padding(horizontal = dimensionResource(R.dimen.padding_8)),
                style = Typography.secondaryText.copy(
                    color = MaterialTheme.colorScheme.getGrey800(),
                    textAlign = TextAlign.Center
                ),
                onClick = onLinkClicked
            )

            Row(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.padding_24))
                    .padding(horizontal = dimensionResource(R.dimen.padding_8))
                    .padding(bottom = dimensionResource(R.dimen.padding_16)),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both buttons use weight(1f), so they split equally whatever width is left after
                // the spacer.
                outlinedButton(
                    onClick = onNegativeButtonClicked,
                    text = negativeButtonText,
                    modifier = Modifier.testTag("dialog_cancel_button").weight(1f)
                )

                // This is a fixed gap outside the weights, so it is taken out before the buttons
                // share the rest.
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.padding_12)))
                primaryButton(
                    onClick = onPositiveButtonClicked,
                    text = positiveButtonText,
                    modifier = Modifier.testTag("dialog_confirm_button").weight(1f)
                )
            }
        }
    }
}

@Composable
fun TabItem(
    isSubscribed: Boolean = true,
    text: String,
    isSelected: Boolean,
    modifier: Modifier,
    onTabSelected: () -> Unit
) {
    val padding72 = dimensionResource(R.dimen.padding_72)
    val padding64 = dimensionResource(R.dimen.padding_64)
    val padding32 = dimensionResource(R.dimen.padding_32)
    val padding16 = dimensionResource(R.dimen.padding_16)
    val padding8 = dimensionResource(R.dimen.padding_8)
    // Tabs get a 64dp horizontal inset when not subscribed, and 8dp when subscribed.
    val leftPadding = if (isSubscribed) padding8 else padding64

    Box(
        modifier = modifier.padding(horizontal = leftPadding)
    ) {
        // Padding comes before clickable, so the 8dp horizontal inset is not part of the touch
        // area.
        Column(
            modifier = Modifier
                .wrapContentWidth()
                .fillMaxWidth()
                .padding(horizontal = padding8)
                .clickable { onTabSelected.invoke() },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Selection changes only the text color here; the indicator below marks the selected
            // tab.
            val tabTextColor = if (isSelected) {
                MaterialTheme.colorScheme.getGrey800()
            } else {
                MaterialTheme.colorScheme.getUnselectedTabText()
            }
            Text(
                text = text,
                modifier = Modifier.padding(vertical = padding16),
                color = tabTextColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.boldLabel
            )
            // Indicator line under the selected tab
            if (isSelected) {
                // Adding the 5dp divider makes a selected tab's column 5dp taller than an
                // unselected one.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 5.dp,
                    color = MaterialTheme.colorScheme.getTabIndicator()
                )
            }
        }
    }
}
