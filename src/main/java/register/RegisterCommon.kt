/*
 * Provides the pieces shared by the registration screens: a bouncy spring spec, a login launcher
 * that leaves the register flow, a sent-email dialog, two bottom rows that offer login and
 * optionally a continue button, and a dispatcher that picks a dialog from state. Screens call the
 * composables with callbacks and keep their own dialog state; nothing here stores state. The
 * launcher talks back to the previous screen through the "loginSuccess" saved-state key.
 */
package register

import android.content.Context
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.util2.launchLogin
import com.telravex.headliner.R
import ui.compose.common.InformationDialog
import ui.compose.common.SomethingWentWrongDialog
import ui.compose.common.SecondaryButton
import app.ui.theme.Typography
import app.ui.locals.LocalIsTablet
import com.telravex.android.ui.state.RegisterDialogsState
import androidx.navigation.NavController

/**
 * A medium-bouncy, low-stiffness spring that works for any animated type; it reads nothing from
 * composition, so each call returns the same configuration.
 */
@Composable
fun <T> animationContent(): SpringSpec<T> = spring(
    dampingRatio = Spring.DampingRatioMediumBouncy,
    stiffness = Spring.StiffnessLow
)

/**
 * Both outcomes pop the back stack up to and including the "register" destination. Only a
 * completed sign-in also sets "loginSuccess" to true, so a screen below can tell a login from a
 * dismissal.
 */
fun showRegisterPrompt(navController: NavController, context: Context) {
    // The flag is written after the pop, so it lands on whichever entry is current once the
    // register flow is gone. Writing it first would put it on the register entry that is then
    // removed.
    launchLogin(
        context = context,
        onSignInComplete = {
            navController.popBackStack("register", inclusive = true)

            navController.currentBackStackEntry?.savedStateHandle?.set(
                key = "loginSuccess",
                value = true
            )
        },
        onSignInDismissed = {
            navController.popBackStack("register", inclusive = true)
        }
    )
}

@Composable
fun ForgotPasswordEmailSentDialog(onHideDialog: () -> Unit) {
    // Dismissing and pressing the button both call onHideDialog, so the caller must clear whatever
    // state shows this dialog.
    InformationDialog(
        title = stringResource(id = R.string.label_login_forgot_email_sent_title),
        subtitle = stringResource(id = R.string.label_login_forgot_email_sent_subtitle),
        buttonLabel = stringResource(id = R.string.text_general_continue_uppercase),
        onCancelCallback = onHideDialog,
        onButtonClicked = onHideDialog
    )
}

@Composable
fun HaveAccountRow(onLoginClicked: () -> Unit) {
    // One dimension sets the height of both the Column and the inner Row.
    val height = dimensionResource(id = R.dimen.height_have_account_content)

    Column(
        modifier = Modifier
            .background(color = MaterialTheme.colorScheme.background)
            .height(height),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Divider()
        // The whole Row is clickable, so a tap anywhere on it starts login. In the continue-button
        // variant, only the "log in" label reacts to taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("new_account_log_in_btn")
                .height(height)
                .clickable(
                    enabled = true,
                    onClick = onLoginClicked
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.label_register_have_account_label),
                style = Typography.titleStyle
            )
            // The start padding separates the two labels. It sits before any click handling, so it
            // is part of this label's layout only.
            Text(
                text = stringResource(R.string.label_register_log_in_label),
                modifier = Modifier
                    .testTag("create_account_login_btn")
                    .padding(start = dimensionResource(R.dimen.padding_4)),
                style = Typography.titleFramed2
            )
        }
    }
}

@Composable
fun HaveAccountRowWithContinueButton(
    showLoginRow: Boolean = true,
    onLoginClicked: () -> Unit,
    onContinueClick: () -> Unit,
) {
    // Tablets get the larger horizontal padding, and phones get the smaller one. The smaller value
    // also sets the continue button's vertical padding.
    val paddingSmall = dimensionResource(id = R.dimen.padding_8)
    val paddingLarge = dimensionResource(id = R.dimen.padding_24)

    Column(
        modifier = Modifier
            .background(color = MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Divider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = if(LocalIsTablet.current) paddingLarge else paddingSmall)
                .testTag("new_account_log_in_btn"),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // When showLoginRow is false, only the continue button is left, and SpaceAround
            // centers that single child across the row.
            if(showLoginRow) {
                Box(
                    modifier = Modifier.align(Alignment.CenterVertically)
                ) {
                    Row(
                        modifier = Modifier.testTag("new_account_log_in_btn"),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.label_register_have_account_label),
                            style = Typography.titleStyle
                        )
                        // clickable comes after padding, so the padded gap before the label is not
                        // part of the touch target.
                        Text(
                            text = stringResource(R.string.label_register_log_in_label),
                            modifier = Modifier
                                .testTag("create_account_login_btn")
                                .padding(start = dimensionResource(R.dimen.padding_4))
                                .clickable(onClick = onLoginClicked),
                            style = Typography.titleFramed2
                        )
                    }
                }

            }

            Box(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
            ) {
                // The vertical padding gives the row its height, because this Column sets no fixed
                // height.
                SecondaryButton(
                    onClick = onContinueClick,
                    text = stringResource(R.string.text_general_continue_uppercase),
                    modifier = Modifier
                        .testTag("register_continue_btn")
                        .padding(vertical = paddingSmall)
                        .align(Alignment.Center)
                )

            }
        }
    }
}

@Composable
fun RegisterDialogs(state: RegisterDialogsState?, onCloseDialog: () -> Unit){
    // A null state, or any state not matched here, shows no dialog. Cancel and "try again" both
    // call onCloseDialog, so retrying is left to whatever the caller does on close.
    when(state){
        is RegisterDialogsState.SomethingWentWrongDialog -> {
            SomethingWentWrongDialog(
                onCancelCallback = onCloseDialog, onTryAgainClicked = onCloseDialog
            )
        }

        is RegisterDialogsState.ActivationEmailSent -> {
            // An activation email reuses the forgot-password dialog and its "email sent" texts.
            ForgotPasswordEmailSentDialog(onCloseDialog)
        }
        else -> {}
    }
}
