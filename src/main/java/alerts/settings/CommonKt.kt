/*
 * Two composable dialogs ask the user to confirm or decline alerts, and each forwards three
 * caller-supplied callbacks without keeping any state of its own. AlertPermissionRequestDialog
 * builds its own layout inside AppDialog, while AlertsDialog passes string resources to the shared
 * ConfirmationDialog. The caller decides what confirming, declining or dismissing does.
 */
package alerts.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.telravex.headliner.R
import components.AppDialog
import components.AppText
import components.VerticalGap
import locals.LocalTranslucentDialog
import theme.bodyRegular
import theme.primaryTitleColor
import theme.subHeading
import theme.whiteBackgroundColor
import ui.compose.common.ConfirmationDialog
import ui.compose.common.PrimaryButton
import ui.compose.common.SecondaryButton

/**
 * onNegativeButtonClicked fires only from the deny button, while onDialogCancelClicked fires when
 * the dialog itself is closed, so callers can tell an explicit refusal from a dismissal.
 */
@Composable
fun AlertPermissionRequestDialog(
    onDialogConfirmClicked: () -> Unit,
    onNegativeButtonClicked: () -> Unit,
    onDialogCancelClicked: () -> Unit,
) {
    // Reads the LocalTranslucentDialog composition local, so the alpha is 0.5 when it is true and
    // 1 otherwise.
    AppDialog(
        alpha = if (LocalTranslucentDialog.current) 0.5f else 1f,
        false,
        onCloseDialog = onDialogCancelClicked,
    ) {
        // The background is applied before the 24 padding, so the white fill covers the padded
        // edge and only the content is inset.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.whiteBackgroundColor)
                .padding(dimensionResource(R.dimen.padding_24)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppText(
                stringResource(R.string.alerting_popup_header),
                modifier = Modifier
                    .fillMaxWidth(),
                color = MaterialTheme.colorScheme.primaryTitleColor,
                style = MaterialTheme.typography.subHeading,
                textAlign = TextAlign.Center
            )

            // Chained paddings add up: the text sits 24 below the header and is inset 8 on each
            // side within the outer padding.
            AppText(
                stringResource(R.string.alerting_popup_description),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.padding_24))
                    .padding(horizontal = dimensionResource(R.dimen.padding_8)),
                color = MaterialTheme.colorScheme.primaryTitleColor,
                style = MaterialTheme.typography.bodyRegular,
                textAlign = TextAlign.Center
            )

            // The button group gets 40 above, 8 on each side and 16 below, on top of the outer 24
            // padding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = dimensionResource(R.dimen.padding_40))
                    .padding(horizontal = dimensionResource(R.dimen.padding_8))
                    .padding(bottom = dimensionResource(id = R.dimen.padding_16)),
            ) {
                // The test tag lets UI tests find this button regardless of its localized label.
                PrimaryButton(
                    onClick = onDialogConfirmClicked,
                    text = stringResource(R.string.alerting_popup_accept_button_label),
                    modifier = Modifier
                        .testTag("dialog_confirm_button")
                        .fillMaxWidth(),
                )
                // Fixed 24 dp spacing, not a dimension resource, so it does not follow the
                // resource-based spacing used elsewhere here.
                VerticalGap(
                    height = 24.dp
                )

                SecondaryButton(
                    onClick = onNegativeButtonClicked,
                    text = stringResource(R.string.alerting_popup_deny_button_label),
                    modifier = Modifier
                        .testTag("dialog_cancel_button")
                        .fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Uses the same three-callback contract as the dialog above, mapping confirm to the positive
 * button and negative to the negative button.
 */
@Composable
fun AlertsDialog(
    onDialogConfirmClicked: () -> Unit,
    onNegativeButtonClicked: () -> Unit,
    onDialogCancelClicked: () -> Unit,
) {
    // The message is wrapped in a plain AnnotatedString, and onLinkClicked is a no-op, so tapping
    // any link in it does nothing.
    ConfirmationDialog(
        title = stringResource(R.string.label_alerts_dialog_title),
        message = AnnotatedString(stringResource(R.string.label_alerts_dialog_message)),
        positiveButtonText = stringResource(R.string.text_general_yes_uppercase),
        negativeButtonText = stringResource(R.string.text_general_select_no_thanks_uppercase),
        onPositiveButtonClicked = onDialogConfirmClicked,
        onNegativeButtonClicked = onNegativeButtonClicked,
        onDialogCanceledClicked = onDialogCancelClicked,
        onLinkClicked = {}
    )
}
