package ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.telravex.headliner.R
import theme.AppTypography
import theme.dialogBackground
import theme.dialogText
import theme.tooltipBackground

@Composable
fun confirmationDialog(
    title: String,
    message: String,
    positiveButtonText: String,
    negativeButtonText: String,
    isVisible: Boolean = true,
    onPositiveButtonClicked: () -> Unit,
    onNegativeButtonClicked: () -> Unit,
    onDialogCanceledClicked: () -> Unit,
) {
    // Back presses and outside taps go to onDialogCanceledClicked, kept separate from the negative
    // button's callback.
    DialogContainer(visible = isVisible, onDismissRequest = onDialogCanceledClicked) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.dialogBackground)
                .padding(dimensionResource(R.dimen.padding_24)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            styledText(
                text = title,
                style = AppTypography.title,
                color = MaterialTheme.colorScheme.dialogText,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            styledText(
                text = message,
                style = AppTypography.body,
                color = MaterialTheme.colorScheme.dialogText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.padding_24))
                    .padding(horizontal = dimensionResource(R.dimen.padding_8)),
                textAlign = TextAlign.Center
            )

            // Chained paddings add up: the bottom gap is 16 here plus the column's 24, so 40 in
            // all.
            Row(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.padding_24))
                    .padding(horizontal = dimensionResource(R.dimen.padding_8))
                    .padding(bottom = dimensionResource(R.dimen.padding_16)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both buttons use weight(1f), so they split the row's width equally after the 12
                // spacer.
                OutlinedButton(
                    onClick = { onNegativeButtonClicked() },
                    text = negativeButtonText,
                    modifier = Modifier
                        .testTag("dialog_cancel_button")
                        .weight(1f)
                )

                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.padding_12)))

                PrimaryButton(
                    onClick = { onPositiveButtonClicked() },
                    text = positiveButtonText,
                    modifier = Modifier
                        .testTag("dialog_confirm_button")
                        .weight(1f)
                )
            }
        }
    }
}

/**
 * The elevation value sets the menu's width, not a shadow depth.
 */
@Composable
fun toolTipDialog(
    isVisible: Boolean,
    elevation: Dp,
    modifier: Modifier = Modifier,
    onCloseClick: () -> Unit,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit
) {
    // Close button shown above the tooltip content
    val closeButton: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.End
        ) {
            // The container color matches the tooltip background so the button blends into the
            // panel.
            IconButton(
                onClick = onCloseClick,
                colors = IconButtonDefaults.iconButtonColors()
                    .copy(containerColor = MaterialTheme.colorScheme.tooltipBackground)
            ) {
                Icon(imageVector = Icons.Filled.Close, contentDescription = null)
            }
        }
    }

    // Visibility follows isVisible alone; onDismissRequest only reports outside taps and back
    // presses, so the caller must set isVisible to false to close it.
    DropdownMenu(
        expanded = isVisible,
        onDismissRequest = onDismissRequest,
        modifier = modifier
            .width(elevation)
            .background(MaterialTheme.colorScheme.tooltipBackground),
        shape = RoundedCornerShape(16.dp)
    ) {
        // The close button is emitted before content, so it always sits at the top, right-aligned.
        closeButton()
        content()
    }
}
