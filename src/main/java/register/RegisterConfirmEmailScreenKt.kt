/*
 * Renders the screen shown after registration: a logo, an "almost there" title, a subtitle, two
 * step lines, a resend-email link and a log-in button. RegisterConfirmEmailScreen reads the
 * RegisterViewModel state, works out whether the screen is small and passes callbacks into the
 * stateless ConfirmEmailContent. A resend tap goes to viewModel.resendActivationEmail and a log-in
 * tap to showRegisterPrompt. Any dialog state in the view model is drawn by RegisterDialogs on top
 * of the scaffold. Dismissing that dialog goes back to viewModel.dismissDialog.
 */
package register

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.hilt.navigation.compose.hiltViewModel
import app.article6.RegisterViewModel
import app.ui.theme.Typography
import app.ui.theme.statusBarColor
import com.telravex.android.ui.navigation.BackTopAppBarNoActions
import com.telravex.android.ui.state.RegisterUiState
import com.telravex.headliner.R
import ui.compose.common.BoxWithConstraintsCompose
import ui.compose.common.PrimaryButton

/**
 * Holds no state and only reports taps through its two callbacks. isSmallScreen changes only three
 * top paddings. The logo and title get padding_16 instead of padding_40, and the log-in button
 * gets padding_32 instead of padding_72. All other spacing stays fixed.
 */
@Composable
fun ConfirmEmailContent(
    isSmallScreen: Boolean = false,
    onLoginClicked: () -> Unit,
    onResendEmailClicked: () -> Unit,
) {
    // Children stack from the top and are centred horizontally, so the Row below is centred as a
    // whole even though its own arrangement is Start.
    Column(
        modifier =
            Modifier.padding(
                horizontal = dimensionResource(id = R.dimen.padding_16),
                vertical = dimensionResource(id = R.dimen.padding_16),
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Image(
            painter =
                painterResource(
                    id = R.drawable.ic_tgam_logo_wide,
                ),
            contentDescription = stringResource(R.string.image_tgam_home_icon),
            modifier =
                Modifier
                    .padding(top = if (isSmallScreen) dimensionResource(id = R.dimen.padding_16) else dimensionResource(id = R.dimen.padding_40))
                    .size(dimensionResource(id = R.dimen.size_login_tgam_icon)),
        )
        Text(
            text = stringResource(R.string.label_register_almost_there_title),
            modifier = Modifier.padding(top = if (isSmallScreen) dimensionResource(id = R.dimen.padding_16) else dimensionResource(id = R.dimen.padding_40)),
            style = Typography.headingLarge,
        )
        Text(
            text = stringResource(R.string.label_register_almost_there_subtitle),
            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_16)),
            style = Typography.titleStyle,
            textAlign = TextAlign.Center,
        )
        // The first step line takes the large gap and the second follows it directly, so the two
        // read as one block.
        Text(
            text = stringResource(R.string.label_register_almost_there_steps_one),
            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_40)),
            style = Typography.titleStyle,
        )
        Text(
            text = stringResource(R.string.label_register_almost_there_steps_two),
            style = Typography.titleStyle,
        )
        Row(
            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_40)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.label_register_almost_there_not_receive_email),
                style = Typography.titleStyle,
            )
            // The test tag comes first so tests find the whole element. padding is applied before
            // clickable, so the padding_4 gap on the start side is not part of the tap target.
            Text(
                text = stringResource(R.string.label_register_almost_there_resend_email),
                modifier =
                    Modifier
                        .testTag("confirm_resend_email_btn")
                        .padding(
                            start = dimensionResource(id = R.dimen.padding_4),
                        )
                        .clickable {
                            // Every tap calls the callback again; nothing in this composable
                            // limits repeated taps.
                            onResendEmailClicked.invoke()
                        },
                style = Typography.titleFramed2,
            )
        }
        // The click goes straight to onLoginClicked, with no extra handling here.
        PrimaryButton(
            onClick = onLoginClicked,
            text = stringResource(R.string.text_general_log_in_uppercase),
            modifier =
                Modifier
                    .padding(top = if (isSmallScreen) dimensionResource(id = R.dimen.padding_32) else dimensionResource(id = R.dimen.padding_72)),
        )
    }
}

/**
 * The view model is requested from the back stack entry with route "root". getBackStackEntry
 * throws if no such entry is on the back stack. Any screen that asks the same entry gets the same
 * view model instance.
 */
@Composable
fun RegisterConfirmEmailScreen(
    navController: NavController,
    viewModel: RegisterViewModel = hiltViewModel(navController.getBackStackEntry("root")),
) {
    // Until the LiveData emits, the screen works with a default RegisterUiState().
    val uiState by viewModel.uiStateView.observeAsState(RegisterUiState())
    // The context is read during composition because the onLoginClicked lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // Modifier order matters here. The first background fills the whole area including the system
    // bars. systemBarsPadding then insets the content, and the second background covers only the
    // inset area. As a result, statusBarColor shows only behind the system bars.
    Scaffold(
        modifier =
            Modifier
                .background(MaterialTheme.colorScheme.statusBarColor)
                .systemBarsPadding()
                .background(MaterialTheme.colorScheme.background),
        topBar = {
            BackTopAppBarNoActions(
                stringResource(R.string.label_register_appbar_title),
                navController,
                backButtonTestTag = "new_account_back_btn",
            )
        },
        content = { innerPadding ->
            // Screens no taller than the threshold get the compact spacing.
            val isSmallScreen =
                LocalConfiguration.current.screenHeightDp.dp <= dimensionResource(
                    id = R.dimen.big_screen_height_threshold,
                )
            ui.compose.common.BoxWithConstraintsCompose(innerPadding) { _, _ ->
                ConfirmEmailContent(
                    isSmallScreen = isSmallScreen,
                    onLoginClicked = {
                        showRegisterPrompt(navController, context)
                    },
                    onResendEmailClicked = {
                        viewModel.resendActivationEmail()
                    },
                )
            }
        },
    )
    // Placed after the Scaffold so any dialog draws over the screen. It is recomposed whenever
    // uiState.dialogState changes.
    RegisterDialogs(uiState.dialogState) { viewModel.dismissDialog() }
}
