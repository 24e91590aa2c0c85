/*
 * Builds the app's outlined text inputs in Jetpack Compose: a general card-framed field and three
 * wrappers for password, email and search input. OutlinedTextInput wraps CustomTextField in a Card
 * whose border, elevation and the texts below it follow the focus, error and text state. Text
 * longer than maxLength is dropped before onTextChanged is called. The wrappers keep their own
 * remembered state for masking, icon choice or query text and feed it back through parameters and
 * callbacks on each recomposition. Icon slots come from getTrailingIcon and getLeadingIcon, and a
 * given ScrollState is scrolled when the field gains focus so the field clears the open keyboard.
 */
package com.telravex.android.ui.compose.common

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import com.telravex.headliner.R
import ui.compose.common.CustomTextField
import kotlinx.coroutines.launch
import theme.AppTypography
import theme.iconTint
import theme.outlineDefault
import theme.outlineError

/**
 * Animates the card elevation over 500 ms between the no_dp dimension and
 * elevation_content_actions_6 whenever focus flips, so the card lifts while focused and settles
 * back on blur.
 */
@Composable
private fun animationElevation(isFocused: Boolean): State<Dp> {
    val elevation = if (isFocused) {
        dimensionResource(R.dimen.elevation_content_actions_6)
    } else {
        dimensionResource(R.dimen.no_dp)
    }
    return animateDpAsState(
        targetValue = elevation,
        animationSpec = tween(500),
        label = ""
    )
}

@Composable
fun OutlinedTextInput(
    modifier: Modifier,
    text: String,
    textState: MutableState<String> = remember { mutableStateOf(text) },
    hint: String? = null,
    topLabel: String? = null,
    supportingText: String? = null,
    onTextChanged: (String) -> Unit,
    trailingIcon: Int? = null,
    trailingIconVector: ImageVector? = null,
    trailingIconDescription: String? = null,
    onTrailingIconClick: (() -> Unit)? = null,
    leadingIcon: Int? = null,
    leadingIconVector: ImageVector? = null,
    leadingIconDescription: String? = null,
    onLeadingIconClick: (() -> Unit)? = null,
    isError: Boolean = false,
    errorText: String? = null,
    hasText: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    scrollState: ScrollState? = null,
    maxLength: Int = Int.MAX_VALUE,
    textFieldTestTag: String,
    requestFocus: Boolean = false,
    onFocusChanged: ((Boolean) -> Unit)? = null
) {
    // The scope outlives single focus events, so the scroll animation started from onFocusEvent
    // can run as a coroutine after the event handler returns.
    val coroutineScope = rememberCoroutineScope()
    val keyboard by keyboardAsState()
    // Written by the Card's onFocusChanged below; it drives both the elevation animation and the
    // caller's onFocusChanged callback.
    var isFocused by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val elevation by animationElevation(isFocused)
    Column(modifier = modifier) {
        if (topLabel != null) {
            Text(
                text = topLabel,
                modifier = Modifier.padding(bottom = dimensionResource(R.dimen.padding_4)),
                style = AppTypography.inputLabel
            )
        }
        val cardElevation = CardDefaults.cardElevation(defaultElevation = elevation)
        val cardColors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
        val shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius_4))
        // An empty field without hasText always gets the thin stroke_1px default outline, even
        // when isError is true, so the error colour appears only once there is text or the caller
        // sets hasText.
        val border = if (!hasText && textState.value.isEmpty()) {
            BorderStroke(
                dimensionResource(R.dimen.stroke_1px),
                MaterialTheme.colorScheme.outlineDefault
            )
        } else {
            BorderStroke(
                dimensionResource(R.dimen.stroke_1),
                if (isError) {
                    MaterialTheme.colorScheme.outlineError
                } else {
                    MaterialTheme.colorScheme.outlineDefault
                }
            )
        }
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focusState ->
                    isFocused = focusState.isFocused
                    onFocusChanged?.invoke(isFocused)
                },
            shape = shape,
            colors = cardColors,
            elevation = cardElevation,
            border = border
        ) {
            // Plain local, not state: it is rewritten on each layout pass by onGloballyPositioned
            // and read later by onFocusEvent, and changing it must not trigger recomposition.
            var textFieldBottom = 0f
            // Remembered so the last seen keyboard height is kept across recompositions and still
            // used when the keyboard state is not Opened at the time of a focus event.
            var keyboardHeight by remember { mutableStateOf(0) }
            CustomTextField(
                Modifier
                    .focusRequester(focusRequester)
                    .testTag(textFieldTestTag)
                    .onGloballyPositioned { coordinates ->
                        textFieldBottom =
                            (coordinates.positionInWindow().y + coordinates.size.height) * 1.1f
                    }
                    .onFocusEvent {
                        // The smart cast does not apply to a delegated property, hence the
                        // explicit cast on the next line.
                        if (keyboard is Keyboard.Opened) {
                            keyboardHeight = (keyboard as Keyboard.Opened).keyBoardHeight
                        }
                        // Scroll so that the focused field stays above the open keyboard
                        val scrollOffset = textFieldBottom.toInt() - keyboardHeight
                        // Scrolls only forward and only on gaining focus: with bottom 990 and
                        // keyboard 600 the target is 390, so a scroll value of 100 animates to
                        // 390, while a value of 400 is left alone.
                        if (scrollState != null && it.isFocused && scrollState.value < scrollOffset) {
                            coroutineScope.launch {
                                scrollState.animateScrollTo(scrollOffset)
                            }
                        }
                    },
                text,
                textState,
                hint,
                visualTransformation,
                keyboardOptions,
                keyboardActions,
                maxLength,
                { newText ->
                    if (newText.length <= maxLength) {
                        // Input longer than maxLength never reaches the caller, e.g. with
                        // maxLength 50 a 51-character value is dropped and the previous text
                        // stays.
                        onTextChanged(newText)
                    }
                },
                getTrailingIcon(trailingIcon, trailingIconVector, trailingIconDescription, onTrailingIconClick),
                getLeadingIcon(leadingIcon, leadingIconVector, leadingIconDescription, onLeadingIconClick)
            )
            // The effect is keyed on Unit, so it requests focus once each time this branch enters
            // composition; it sits after CustomTextField so the focusRequester is already attached
            // to the field.
            if (requestFocus) {
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }
            }
        }
        // Supporting text and error text never show together: supporting text is hidden while
        // isError is true, and with isError but no errorText nothing is shown below the card.
        if (supportingText != null && !isError) {
            Text(
                text = supportingText,
                modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_4)),
                style = AppTypography.inputLabel
            )
        }
        if (errorText != null && isError) {
            Text(
                text = errorText,
                modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_4)),
                style = AppTypography.inputError
            )
        }
    }
}

/**
 * Returns null only when both icon sources are null, leaving the slot empty. Passing
 * R.drawable.no_drawable with no vector yields a non-null lambda that draws nothing. A drawable id
 * other than no_drawable takes precedence over the vector, and either one is placed in a clickable
 * box of default_a11y_size on each side.
 */
private fun getTrailingIcon(
    icon: Int?,
    iconVector: ImageVector?,
    contentDescription: String?,
    onClick: (() -> Unit)?
): (@Composable () -> Unit)? {
    if (icon == null && iconVector == null) {
        return null
    }
    return {
        if (icon != null && icon != R.drawable.no_drawable) {
            Box(
                modifier = Modifier
                    .size(
                        dimensionResource(R.dimen.default_a11y_size),
                        dimensionResource(R.dimen.default_a11y_size)
                    )
                    .clickable { onClick?.invoke() },
                contentAlignment = Alignment.Center
            ) {
                // Drawable icons are tinted with the theme's iconTint, while vector icons below
                // use onSurface.
                Image(
                    painter = painterResource(icon),
                    contentDescription = contentDescription,
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.iconTint)
                )
            }
        } else if (iconVector != null) {
            Box(
                modifier = Modifier
                    .size(
                        dimensionResource(R.dimen.default_a11y_size),
                        dimensionResource(R.dimen.default_a11y_size)
                    )
                    .clickable { onClick?.invoke() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = iconVector,
                    contentDescription = contentDescription,
                    modifier = Modifier.clickable { onClick?.invoke() },
                    tint = MaterialTheme.colorScheme.onSurface
                )
            }
        }
    }
}

/**
 * Follows the same rules as getTrailingIcon: null only when both sources are null, a no_drawable
 * id with no vector draws nothing, a real drawable id wins over the vector, and the result is a
 * clickable box of default_a11y_size.
 */
private fun getLeadingIcon(
    icon: Int?,
    iconVector: ImageVector?,
    contentDescription: String?,
    onClick: (() -> Unit)?
): (@Composable () -> Unit)? {
    if (icon == null && iconVector == null) {
        return null
    }
    return {
        if (icon != null && icon != R.drawable.no_drawable) {
            Box(
                modifier = Modifier
                    .size(
                        dimensionResource(R.dimen.default_a11y_size),
                        dimensionResource(R.dimen.default_a11y_size)
                    )
                    .clickable { onClick?.invoke() },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(icon),
                    contentDescription = contentDescription,
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.iconTint)
                )
            }
        } else if (iconVector != null) {
            Box(
                modifier = Modifier
                    .size(
                        dimensionResource(R.dimen.default_a11y_size),
                        dimensionResource(R.dimen.default_a11y_size)
                    )
                    .clickable { onClick?.invoke() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = iconVector,
                    contentDescription = contentDescription,
                    modifier = Modifier.clickable { onClick?.invoke() },
                    tint = MaterialTheme.colorScheme.onSurface
                )
            }
        }
    }
}

/**
 * Password field built on OutlinedTextInput with a show or hide toggle, a 50-character limit and
 * autocorrect turned off. passwordTextState holds the mask string: its first character masks the
 * input, and an empty string shows the password in clear text. iconId tracks which toggle drawable
 * to show and starts as no_drawable, so no toggle is drawn until the password changes or the
 * trailing icon slot is clicked.
 */
@Composable
fun OutlinedPasswordInput(
    modifier: Modifier,
    password: String,
    topLabel: String,
    errorText: String? = null,
    onPasswordChanged: (String) -> Unit,
    onFocusChanged: ((Boolean) -> Unit)? = null,
    isError: Boolean,
    scrollState: ScrollState? = null,
    textTag: String
) {
    val maskedInput = stringResource(R.string.text_general_password_mask)
    var passwordTextState by remember { mutableStateOf(maskedInput) }
    var iconId by remember { mutableStateOf(R.drawable.no_drawable) }
    val hint = stringResource(R.string.label_login_password_hint)
    val trailingIconDescription = stringResource(R.string.image_password_input)
    // An empty mask means the password is shown in clear text
    val visualTransformation: VisualTransformation =
        if (passwordTextState.isEmpty()) {
            VisualTransformation.None
        } else {
            // first() is safe here because the surrounding branch runs only for a non-empty mask
            // string.
            PasswordVisualTransformation(passwordTextState.first())
        }
    val keyboardOptions = KeyboardOptions(autoCorrectEnabled = false)
    OutlinedTextInput(
        modifier = modifier,
        text = password,
        hint = hint,
        topLabel = topLabel,
        onTextChanged = { newPassword ->
            iconId = when (newPassword.length) {
                // An empty password shows no toggle; otherwise the icon reflects the current mode:
                // ic_hide_password while shown in clear text (empty mask), ic_show_password while
                // masked.
                0 -> R.drawable.no_drawable
                else -> {
                    when (passwordTextState.length) {
                        0 -> {
                            R.drawable.ic_hide_password
                        }

                        else -> {
                            R.drawable.ic_show_password
                        }
                    }
                }
            }
            onPasswordChanged(newPassword)
        },
        trailingIcon = iconId,
        trailingIconDescription = trailingIconDescription,
        onTrailingIconClick = {
            passwordTextState =
                if (passwordTextState.isNotEmpty()) "" else maskedInput
            iconId = if (passwordTextState.isEmpty()) {
                R.drawable.ic_hide_password
            } else {
                R.drawable.ic_show_password
            }
        },
        isError = isError,
        errorText = errorText,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        scrollState = scrollState,
        maxLength = 50,
        textFieldTestTag = textTag,
        onFocusChanged = onFocusChanged
    )
}

/**
 * Email field built on OutlinedTextInput that holds its own text state, limits input to 50
 * characters, uses the email keyboard and shows a clear-text button only while focused with
 * non-empty text. isFieldFocused is the value passed as isError. isEmailFieldHasEnteredText is
 * passed as hasText and so controls the border width.
 */
@Composable
fun OutlinedEmailInput(
    modifier: Modifier,
    email: String,
    supportingText: String? = null,
    errorText: String? = null,
    onEmailChanged: (String) -> Unit,
    onEmailFocusChanged: ((Boolean) -> Unit)? = null,
    isError: Boolean,
    scrollState: ScrollState? = null,
    textTag: String
) {
    val emailTextState = remember { mutableStateOf(email) }
    var emailIconId by remember { mutableStateOf(R.drawable.no_drawable) }
    // Despite its name this holds the error flag handed to OutlinedTextInput.
    var isFieldFocused by remember { mutableStateOf(isError) }
    var isEmailFieldHasEnteredText by remember { mutableStateOf(isError || email.isNotEmpty()) }
    // Runs on every recomposition, so the error flag passed down is reset to the caller's isError
    // each time this function recomposes.
    isFieldFocused = isError
    OutlinedTextInput(
        modifier = modifier,
        text = emailTextState.value,
        textState = emailTextState,
        hint = stringResource(R.string.label_login_email_hint),
        topLabel = stringResource(R.string.label_login_email_top_label),
        supportingText = supportingText,
        onTextChanged = { newEmail ->
            if (newEmail.length <= 50) {
                // The local state is updated here because the default textState of
                // OutlinedTextInput is replaced by emailTextState, and only this callback writes
                // new text into it.
                emailTextState.value = newEmail
                emailIconId =
                    if (emailTextState.value.isEmpty()) R.drawable.no_drawable else R.drawable.ic_clear_text
                onEmailChanged(newEmail)
            }
            // Editing the field clears the error state
            isFieldFocused = false
            isEmailFieldHasEnteredText = newEmail.isNotEmpty()
        },
        trailingIcon = if (emailTextState.value.isEmpty()) R.drawable.no_drawable else emailIconId,
        onTrailingIconClick = {
            emailTextState.value = ""
            onEmailChanged("")
        },
        isError = isFieldFocused,
        errorText = errorText,
        hasText = isEmailFieldHasEnteredText,
        keyboardOptions = KeyboardOptions(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Email
        ),
        scrollState = scrollState,
        maxLength = 50,
        textFieldTestTag = textTag,
        onFocusChanged = { focused ->
            onEmailFocusChanged?.invoke(focused)
            emailIconId =
                if (emailTextState.value.isEmpty() || !focused) R.drawable.no_drawable else R.drawable.ic_clear_text
        }
    )
}

/**
 * Search field built on OutlinedTextInput whose query and "has text" flag are kept with
 * rememberSaveable, so they survive configuration changes. The query is launched from the leading
 * search icon or the keyboard's Search action, and both clear focus first. The trailing clear icon
 * appears only while the query is non-empty and resets both the query and the flag before calling
 * onSearchClearClick.
 */
@Composable
fun OutlinedSearchInput(
    modifier: Modifier,
    hint: String,
    query: String = "",
    onTextChanged: ((String) -> Unit)? = null,
    onSearchLaunched: (query: String) -> Unit,
    onSearchClearClick: () -> Unit,
    textTag: String = "",
    requestFocus: Boolean = false
) {
    val textState = rememberSaveable { mutableStateOf(query) }
    // Kept as its own saved flag rather than derived from textState; the callbacks below update it
    // together with the text so the clear icon follows the query.
    val hasSearchText = rememberSaveable { mutableStateOf(query.isNotEmpty()) }
    val focusManager = LocalFocusManager.current
    // maxLength is left at Int.MAX_VALUE here, so the length filter never drops search input.
    OutlinedTextInput(
        modifier = modifier.background(MaterialTheme.colorScheme.background),
        text = textState.value,
        textState = textState,
        hint = hint,
        onTextChanged = { newText ->
            textState.value = newText
            hasSearchText.value = newText.isNotEmpty()
            onTextChanged?.invoke(newText)
        },
        trailingIcon = if (hasSearchText.value) R.drawable.ic_clear_text else null,
        onTrailingIconClick = {
            textState.value = ""
            hasSearchText.value = false
            onSearchClearClick()
        },
        leadingIconVector = Icons.Default.Search,
        onLeadingIconClick = {
            focusManager.clearFocus()
            onSearchLaunched(textState.value)
        },
        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(
            onSearch = {
                focusManager.clearFocus()
                onSearchLaunched(textState.value)
            }
        ),
        textFieldTestTag = textTag,
        requestFocus = requestFocus
    )
}
