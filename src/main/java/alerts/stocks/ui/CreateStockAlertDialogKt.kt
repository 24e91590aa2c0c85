/*
 * Shows a dialog that asks for a price for a stock alert, with the last price shown for reference
 * and Cancel and Save buttons. The typed price is kept in composition state inside
 * CreateStockAlertDialog. Each edit is passed through formatPrice and trimmed, and the result both
 * feeds the input and decides whether Save is enabled. The entered string leaves the dialog only
 * through onPositiveButtonClicked, called from Save or the keyboard Go action, while Cancel and
 * dismissal use their own callbacks.
 */
package alerts.stocks.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import app.ui.input.PriceVisualTransformation
import app.ui.theme.Typography
import app.ui.theme.grey800
import app.util2.formatPrice
import ui.compose.common.DialogContainer
import com.telravex.android.ui.compose.common.OutlinedTextInput
import ui.compose.common.CommercialButton
import ui.compose.common.PrimaryButton
import ui.compose.common.styledText
import com.telravex.headliner.R

/**
 * Callers receive the formatted, trimmed string, not a parsed number, and lastPrice is only
 * inserted into a text resource.
 */
@Composable
fun CreateStockAlertDialog(
    lastPrice: String,
    onPositiveButtonClicked: (String) -> Unit,
    onNegativeButtonClicked: () -> Unit,
    onDialogCanceledClicked: () -> Unit,
) {
    // Holds the cleaned price given to the input as its text. It survives recomposition but not
    // removal of the dialog, so the dialog starts empty each time it is shown.
    var draft by remember { mutableStateOf("") }
    // Holds the same string as draft and is read by both submit paths. Every write to draft is
    // mirrored here, so the field and the submitted value diverge if only one is updated. It
    // copies draft only on first composition.
    val draftText = remember { mutableStateOf(draft) }
    // Starts true so Save is disabled and the clear icon hidden until a non-empty price exists. It
    // is recomputed on every edit: for example, if an edit leaves only spaces, trim yields "" and
    // this flips back to true.
    val isPriceEmpty: MutableState<Boolean> = remember { mutableStateOf(true) }

    // The container's cancel callback is separate from the Cancel button's
    // onNegativeButtonClicked, so callers can tell dismissal from pressing Cancel.
    DialogContainer(onCancelCallback = onDialogCanceledClicked) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(id = R.dimen.padding_24)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Title
            styledText(
                text = stringResource(id = R.string.label_alerts_create_alert_dialog_title),
                style = Typography.tertiaryLarge,
                color = MaterialTheme.colorScheme.grey800,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Start
            )

            // Message
            styledText(
                text = stringResource(id = R.string.label_alerts_create_alert_dialog_message),
                style = Typography.captionText,
                color = MaterialTheme.colorScheme.grey800,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(id = R.dimen.padding_24))
                    .padding(horizontal = dimensionResource(id = R.dimen.padding_16)),
                textAlign = TextAlign.Start
            )

            // Content - text fields
            OutlinedTextInput(
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.padding_4)),
                text = draft,
                textState = draftText,
                hint = stringResource(R.string.label_alerts_create_alert_dialog_price_hint),
                onTextChanged = { text ->
                    draft = formatPrice(text).trim()
                    draftText.value = draft
                    isPriceEmpty.value = draft.isEmpty()
                },
                trailingIcon = if (isPriceEmpty.value) {
                    // Used while the field is empty, in place of the clear icon.
                    R.drawable.no_drawable
                } else {
                    // Shown once text exists; clicking it resets all three states to the empty
                    // case, which also disables Save.
                    R.drawable.ic_clear_text_small
                },
                onTrailingIconClick = {
                    isPriceEmpty.value = true
                    draft = ""
                    draftText.value = ""
                },
                trailingIconDescription = stringResource(id = R.string.image_clear_watchlist_name),
                visualTransformation = PriceVisualTransformation(),
                keyboardActions = KeyboardActions(
                    onGo = {
                        if (draftText.value.isNotEmpty()) {
                            // The Go key checks for empty text itself, because the disabled Save
                            // button does not guard this path.
                            onPositiveButtonClicked(draftText.value)
                        }
                    }
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Go
                ),
                maxLength = 11,
                topLabel = "",
                textFieldTestTag = "create_stock_alert_price",
            )

            // Last price text
            styledText(
                text = stringResource(
                    id = R.string.label_alerts_create_alert_dialog_last_price,
                    lastPrice
                ),
                style = Typography.captionText,
                color = MaterialTheme.colorScheme.grey800,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(id = R.dimen.padding_24))
                    .padding(horizontal = dimensionResource(id = R.dimen.padding_16)),
                textAlign = TextAlign.Start
            )

            // Buttons
            Row(
                modifier = Modifier.padding(
                    start = dimensionResource(id = R.dimen.padding_16),
                    top = dimensionResource(id = R.dimen.padding_24),
                    end = dimensionResource(id = R.dimen.padding_16),
                    bottom = dimensionResource(id = R.dimen.padding_16)
                ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Both buttons have weight 1f, so they split the width left after the fixed spacer
                // equally.
                CommercialButton(
                    onClick = onNegativeButtonClicked,
                    text = stringResource(id = R.string.text_general_cancel_uppercase),
                    modifier = Modifier.weight(1f),
                )
                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.padding_24)))
                // Enabled only when isPriceEmpty is false, which every update keeps in step with
                // draftText, so a click sends a non-empty value.
                PrimaryButton(
                    modifier = Modifier.weight(1f),
                    onClick = { onPositiveButtonClicked(draftText.value) },
                    text = stringResource(id = R.string.text_general_save_uppercase),
                    enabled = !isPriceEmpty.value,
                )
            }
        }
    }
}
