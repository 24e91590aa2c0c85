/*
 * Builds the account-required dialogs: one shared layout plus two wrappers that supply their text,
 * flags and callbacks. AccountIconDialog reads the screen orientation and picks between a compact
 * landscape layout and a taller layout for every other orientation. Both layouts show a title, a
 * message, an image, a main button and a login link inside DialogContainer. Each button click runs
 * its own callback first and then onDialogInteraction. CreateFreeAccountDialogCompose leaves the
 * dialog closable and reports when it first appears. SubscriptionFoundDialogCompose removes the
 * close button, sets cancelable to false and swallows the system back press.
 */
package app.paywall2

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.ui.theme.Typography
import app.ui.theme.grey800
import ui.compose.common.DialogContainer
import ui.compose.common.HaveAnAccountLoginCta
import ui.compose.common.PrimaryButton
import ui.compose.common.styledText
import com.telravex.headliner.R

/**
 * showCloseButton and cancelable are passed straight to DialogContainer. onClosedDialogClicked is
 * passed only as its cancel callback, so this function never calls it itself. onDialogInteraction
 * is the shared follow-up for both buttons, which lets a caller react to either click in one
 * place.
 */
@Composable
fun AccountIconDialog(
    title: String,
    message: String,
    buttonLabel: String,
    showCloseButton: Boolean = true,
    cancelable: Boolean = true,
    onClosedDialogClicked: () -> Unit,
    onLoginButtonClicked: () -> Unit,
    onMainButtonClicked: () -> Unit,
    onDialogInteraction: () -> Unit
){
    val configuration = LocalConfiguration.current
    // Only ORIENTATION_LANDSCAPE gets the compact layout. Portrait, square and undefined
    // orientations all fall to the else branch. Reading LocalConfiguration means a rotation
    // recomposes this function, which rebuilds the dialog in the other layout.
    when (configuration.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> {
            DialogContainer(
                showCloseButton = showCloseButton,
                dismissible = cancelable,
                onCancelCallback = onClosedDialogClicked
            ) {
                // The landscape column uses the smaller gaps, padding_8 and padding_12, so the
                // content fits the shorter screen height.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(R.dimen.padding_16)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    styledText(
                        text = title,
                        style = Typography.tertiaryLarge,
                        color = MaterialTheme.colorScheme.grey800
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_8)))
                    // The fixed 16.sp line height is set only in landscape, which keeps the
                    // wrapped message short vertically. The other layout uses the style's own line
                    // height.
                    styledText(
                        text = message,
                        style = Typography.tertiaryText,
                        color = MaterialTheme.colorScheme.grey800,
                        textAlign = TextAlign.Center,
                        lineHeight = 16.sp
                    )

                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_12)))

                    // BoxWithConstraints hands its scope, which carries the measured constraints,
                    // to the compact image function, so the image can size itself from the width
                    // it is given.
                    BoxWithConstraints(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        contentAlignment = Alignment.Center
                    ) { NewAccountDialogComposables.newAccountImageCompact(this) }

                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_12)))

                    // In landscape the button and the login link sit side by side instead of
                    // stacked.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Both boxes have weight(1f), so the row's width is split equally between
                        // them; the weight, not fillMaxWidth, sets each box's width. Each child is
                        // then centred in its half through align(Alignment.Center), which
                        // overrides the box's TopStart alignment.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // onMainButtonClicked runs before onDialogInteraction, so any state it
                            // changes is already visible when the follow-up runs.
                            PrimaryButton(
                                modifier = Modifier.align(Alignment.Center).padding(
                                    horizontal = dimensionResource(R.dimen.padding_16)
                                ),
                                onClick = {
                                    onMainButtonClicked()
                                    onDialogInteraction()
                                },
                                text = buttonLabel
                            )
                        }

                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The login link uses the same order: its own callback first, then
                            // onDialogInteraction.
                            HaveAnAccountLoginCta(
                                modifier = Modifier.align(Alignment.Center),
                                onLoginClicked = {
                                    onLoginButtonClicked()
                                    onDialogInteraction()
                                }
                            )
                        }
                    }
                }
            }
        }

        else -> {
            DialogContainer(
                showCloseButton = showCloseButton,
                dismissible = cancelable,
                onCancelCallback = onClosedDialogClicked
            ) {
                // The other layout spaces its content with padding_24 and padding_48 and stacks
                // the button above the login link.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(R.dimen.padding_16)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    styledText(
                        text = title,
                        style = Typography.tertiaryLarge,
                        color = MaterialTheme.colorScheme.grey800
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_24)))
                    styledText(
                        text = message,
                        style = Typography.tertiaryText,
                        color = MaterialTheme.colorScheme.grey800,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_48)))

                    // This is the same constraint-passing box as in landscape, but it calls the
                    // expanded image variant.
                    BoxWithConstraints(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        contentAlignment = Alignment.Center
                    ) { NewAccountDialogComposables.newAccountImageExpanded(this) }

                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_48)))

                    // Here the button gets wider horizontal padding, padding_40, because it spans
                    // the whole column width instead of half a row.
                    PrimaryButton(
                        modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.padding_40)),
                        onClick = {
                            onMainButtonClicked()
                            onDialogInteraction()
                        },
                        text = buttonLabel
                    )

                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_24)))

                    HaveAnAccountLoginCta(
                        onLoginClicked = {
                            onLoginButtonClicked()
                            onDialogInteraction()
                        }
                    )
                }
            }
        }
    }
}

/**
 * This wrapper relies on the defaults for showCloseButton and cancelable, so this dialog can be
 * closed and dismissed. onClosedDialogClicked is the path that reports that.
 */
@Composable
fun CreateFreeAccountDialogCompose(
    onClosedDialogClicked: () -> Unit,
    onLoginButtonClicked: () -> Unit,
    onMainButtonClicked: () -> Unit,
    onInit:() -> Unit
){
    // This call runs once when this function enters the composition, not on later
    // recompositions, and after the dialog is emitted.
    LaunchedEffect(Unit) { onInit() }
    // A no-op onDialogInteraction means each click here triggers only its own callback.
    AccountIconDialog(
        title = stringResource(R.string.label_create_account_dialog_title),
        message = stringResource(R.string.label_create_account_dialog_subtitle),
        buttonLabel = stringResource(R.string.text_general_continue_uppercase),
        onDialogInteraction = {},
        onClosedDialogClicked = onClosedDialogClicked,
        onLoginButtonClicked = onLoginButtonClicked,
        onMainButtonClicked = onMainButtonClicked
    )
}

/**
 * This dialog takes no close callback and no init callback. Its only outputs are the login and
 * main button handlers.
 */
@Composable
fun SubscriptionFoundDialogCompose(
    onLoginButtonClicked: () -> Unit,
    onMainButtonClicked: () -> Unit
){
    // This registers a back handler with an empty action while this composable is in the
    // composition. The system back press is consumed and does nothing, which matches cancelable =
    // false below.
    androidx.activity.compose.BackHandler(onBack = {})

    // With showCloseButton and cancelable both false, the empty onClosedDialogClicked is handed to
    // DialogContainer only to fill the parameter.
    AccountIconDialog(
        title = stringResource(R.string.text_home_sub_found_dialog_title),
        message = stringResource(R.string.text_home_sub_found_dialog_message),
        buttonLabel = stringResource(R.string.text_general_create_an_account_uppercase),
        showCloseButton = false,
        cancelable = false,
        onClosedDialogClicked = {},
        onLoginButtonClicked = onLoginButtonClicked,
        onMainButtonClicked = onMainButtonClicked,
        onDialogInteraction = {},
    )
}
