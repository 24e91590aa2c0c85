/*
 * Shows the registration form and opens the confirm-email step only after a submit started here
 * has finished well. RegisterScreen reads the shared ViewModel's LiveData state and keeps its own
 * saved copy of the typed email. It passes both into the stateless RegisterFormContent, whose
 * callbacks feed the ViewModel. A local registering flag is set on each tap and cleared once
 * loading ends, and it gates navigation. The loading overlay and the dialogs are drawn over the
 * scaffold.
 */
package register

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.foundation.text.KeyboardOptions
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.article6.RegisterViewModel
import app.ui.theme.Typography
import app.ui.theme.statusBarColor
import com.telravex.android.ui.navigation.BackTopAppBarNoActions
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.FiledValidation
import com.telravex.android.ui.state.PasswordRegex
import com.telravex.android.ui.state.RegisterUiState
import com.telravex.headliner.R
import ui.compose.common.BoxWithConstraintsCompose
import ui.compose.common.LoadingScreen
import ui.compose.common.PrimaryButton

/**
 * The register form: email, password with its rules, and the create-account button. The
 * ViewModel is the one of the "root" back stack entry, which the other register screens share, so
 * the confirm-email screen resends to the email entered here. A created account opens the
 * confirm-email screen.
 */
@Composable
fun RegisterScreen(
    navController: NavController,
    viewModel: RegisterViewModel = hiltViewModel(navController.getBackStackEntry("root")),
) {
    // Until the LiveData holds a value, the form shows an empty default RegisterUiState.
    val uiState by viewModel.uiStateView.observeAsState(RegisterUiState())
    // The ViewModel keeps each typed email without publishing it, so the field shows the screen's own copy.
    var email by rememberSaveable { mutableStateOf(uiState.email) }
    // The context is captured here for showRegisterPrompt in the have-account row.
    val context = LocalContext.current

    // The ViewModel keeps registerSuccess once set, so the confirm screen opens only when a call that this form
    // made has ended (no longer loading) in success, with no error shown.
    var registering by remember { mutableStateOf(false) }
    // The effect is keyed on both the flag and the whole state, so it re-runs for every state
    // published while a submit is pending, and again when the flag flips.
    LaunchedEffect(registering, uiState) {
        // This reads the LiveData's current value, not the default used for display, and waits
        // while the LiveData has none.
        val state = viewModel.uiStateView.value ?: return@LaunchedEffect
        // While the call is still loading the flag stays set, so the later non-loading state is
        // the one judged.
        if (!registering || state.isLoading) return@LaunchedEffect
        // The flag is cleared before the checks, so a failed or refused submit also ends the wait.
        // For example, a tap with a bad email gives a non-loading state with emailValidation
        // Invalid: the flag clears and nothing navigates.
        registering = false
        if (state.registerSuccess && state.dialogState == null && state.emailValidation !is FiledValidation.Invalid &&
            state.passwordValidation !is FiledValidation.Invalid) navController.navigate(Destination.RegisterConfirmEmailScreen.baseRoute)
    }

    // The first background paints the whole area, including the system bar insets, in
    // statusBarColor. systemBarsPadding then shrinks the area, so the second background covers
    // only the content; swapping the order would colour the bars with the page background.
    Scaffold(
        modifier = Modifier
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
        bottomBar = {
            HaveAccountRow { showRegisterPrompt(navController, context) }
        },
    ) { innerPadding ->
        BoxWithConstraintsCompose(innerPadding) { _, _ ->
            RegisterFormContent(
                uiState = uiState.copy(email = email),
                onEmailChanged = { email = it; viewModel.updateEmail(it) },
                onPasswordChanged = viewModel::updatePassword,
                onRegisterClicked = { viewModel.register(); registering = true },
            )
        }
    }
    // The overlay is drawn after the Scaffold so it sits on top of the form while loading.
    if (uiState.isLoading) {
        LoadingScreen()
    }
    // Dismissing a dialog goes through dismissDialog. While a dialog is shown, the effect above
    // never navigates, since it needs dialogState to be null.
    RegisterDialogs(uiState.dialogState) { viewModel.dismissDialog() }
}

/**
 * Stateless: each field shows the error of its validation, and each password rule its state (green
 * passed, red failed on submit, muted not yet met).
 */
@Composable
fun RegisterFormContent(
    uiState: RegisterUiState,
    onEmailChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onRegisterClicked: () -> Unit,
) {
    // The column takes padding_16 around itself and padding_8 between its children.
    val padding = dimensionResource(R.dimen.padding_16)
    Column(
        modifier = Modifier.fillMaxWidth().padding(padding),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.padding_8)),
    ) {
        Text(text = stringResource(R.string.label_register_title), style = Typography.headingLarge)
        // The field shows uiState.email, which here is the screen's own copy. It is marked as an
        // error only for an Invalid validation. Supporting text appears only when the validation
        // carries a message, trimmed of surrounding whitespace.
        OutlinedTextField(
            value = uiState.email,
            onValueChange = onEmailChanged,
            modifier = Modifier.fillMaxWidth().testTag("register_email_input"),
            label = { Text(stringResource(R.string.label_register_email)) },
            isError = uiState.emailValidation is FiledValidation.Invalid,
            supportingText = uiState.emailValidation.message?.let { { Text(it.trim()) } },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true,
        )
        // The password value comes straight from the ViewModel's state and is masked on screen;
        // its errors follow the same Invalid and message rules as the email field.
        OutlinedTextField(
            value = uiState.password,
            onValueChange = onPasswordChanged,
            modifier = Modifier.fillMaxWidth().testTag("register_password_input"),
            label = { Text(stringResource(R.string.label_register_password)) },
            isError = uiState.passwordValidation is FiledValidation.Invalid,
            supportingText = uiState.passwordValidation.message?.let { { Text(it.trim()) } },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
        )
        // Each rule in regexList gets one line, in list order; an empty list shows no rules.
        uiState.regexList.forEach { PasswordRule(it) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon lambda is given the same privacy-policy label that the text beside it
            // shows. The row has no click handler here.
            RegisterFormSingletons.privacyPolicyIconLambda(stringResource(R.string.label_settings_privacy_policy))
            Text(
                text = stringResource(R.string.label_settings_privacy_policy),
                modifier = Modifier.padding(start = dimensionResource(R.dimen.padding_8)),
                style = Typography.titleStyle,
            )
        }
        // The button is always enabled, so field validation happens only after the tap.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            PrimaryButton(
                onClick = onRegisterClicked,
                text = stringResource(R.string.label_register_create_account_button),
                modifier = Modifier.testTag("register_create_account_btn"),
            )
        }
    }
}

@Composable
private fun PasswordRule(rule: PasswordRegex) {
    // Green and red are fixed colours. Only the fallback for any other validation state follows
    // the theme, as onBackground at 60% opacity.
    val color = when (rule.validation) {
        is FiledValidation.Valid -> Color(0xFF2E7D32)
        is FiledValidation.Invalid -> Color(0xFFC62828)
        else -> MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
    }
    // The rule's text is shown as given, in the colour chosen above.
    Text(text = rule.text, style = Typography.titleStyle, color = color)
}
