package ui.compose.common

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import com.telravex.headliner.R
import app.ui.theme.AppTypography
import app.ui.theme.getBackgroundColor
import app.ui.theme.getGrey800
import app.article.mapper.isSystemInDarkMode

@Composable
fun SomethingWentWrongDialog(
    onCancelCallback: () -> Unit,
    onTryAgainClicked: () -> Unit
) {
    DialogInformationWarning(
        title = stringResource(R.string.text_general_something_went_wrong_title),
        message = stringResource(R.string.text_general_something_went_wrong_subtitle),
        positiveButtonText = stringResource(R.string.text_general_try_again_uppercase),
        onPositiveButtonClick = onCancelCallback,
        onNegativeButtonClick = onTryAgainClicked
    )
}

/**
 * When isDismissable is false the default sheetState refuses every value change, so the sheet
 * cannot be swiped or animated to a new state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BasicPlayerDialog(
    modifier: Modifier = Modifier,
    title: String? = null,
    isFullScreen: Boolean = false,
    isDismissable: Boolean = true,
    properties: b2.e4_2 = b2.y3_2.a(),
    sheetState: SheetState = rememberModalBottomSheetState(confirmValueChange = { isDismissable }),
    onDismissRequest: () -> Unit,
    onCloseClick: () -> Unit,
    onContent: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Window width in pixels converted to dp and passed as the sheet width; for example 1080 px at
    // density 2.625 gives about 411 dp.
    val contentScale = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.width.toDp() }
    val isDark = isSystemInDarkMode()
    val backgroundColor = getBackgroundColor(MaterialTheme.colorScheme)
    val textColor = getGrey800(MaterialTheme.colorScheme)

    BottomSheetDialog(
        modifier = modifier,
        title = title,
        isFullScreen = isFullScreen,
        isDismissable = isDismissable,
        properties = properties,
        backgroundColor = backgroundColor,
        textColor = textColor,
        sheetState = sheetState,
        width = contentScale,
        onDismissRequest = onDismissRequest,
        onCloseClick = onCloseClick,
        onContent = onContent,
        content = {
            val view: View = LocalView.current
            (view.parent as? DialogWindowProvider)?.window?.let { window ->
                // Light system bar icons on a light theme, dark ones on a dark theme
                SideEffect {
                    // SideEffect runs after each successful composition, so the bar appearance
                    // follows isDark whenever it changes; nothing is applied if the parent is not
                    // a DialogWindowProvider.
                    val controller = WindowCompat.getInsetsController(window, view)
                    controller.isAppearanceLightStatusBars = !isDark
                    controller.isAppearanceLightNavigationBars = !isDark
                }
            }
            content()
        }
    )
}

/**
 * Both values are read as dp, so Spacer(8f) gives an 8 dp wide, 0 dp tall gap; the defaults equal
 * 0f.
 */
@Composable
fun Spacer(width: Float = 0f.dp.value, height: Float = 0f.dp.value) {
    Spacer(modifier = Modifier.size(width.dp, height.dp))
}

@Composable
fun SubscribeToCommentDialog(
    title: String,
    message: String,
    positiveButtonText: String,
    negativeButtonText: String,
    isLoggedIn: Boolean,
    onPositiveButtonClick: () -> Unit,
    onNegativeButtonClick: () -> Unit,
    onCancelClick: () -> Unit,
    onLoginClick: () -> Unit
) {
    // Any dismiss request from the dialog is routed to onCancelClick.
    BaseDialog(onDismissRequest = onCancelClick) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .background(getBackgroundColor(MaterialTheme.colorScheme))
                .padding(24.dp)
        ) {
            AppText(
                modifier = Modifier
                    .fillMaxWidth(),
                text = title,
                textColor = getGrey800(MaterialTheme.colorScheme),
                style = AppTypography.titleStyle(),
                textAlign = TextAlign.Center,
            )
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
                    .padding(horizontal = 8.dp),
                text = message,
                style = AppTypography.bodyStyle(),
                textColor = getGrey800(MaterialTheme.colorScheme),
                textAlign = TextAlign.Center,
            )
            // The sign-in button and its leading gap appear only for signed-out users, so no extra
            // space is left when it is hidden.
            if(!isLoggedIn) {
                // This is a positional Modifier, so it resolves to the foundation Spacer rather
                // than the Float overload in this file.
                Spacer(Modifier.height(24.dp))
                GoogleButtonWithBorder(onClick = onLoginClick)
            }
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(top = 24.dp)
                    .padding(horizontal = 8.dp)
                    .padding(bottom = 16.dp),
            ) {
                // Both buttons take weight 1f, so they split the row width left after the 12 dp
                // gap equally.
                SecondaryButton(
                    onClick = onNegativeButtonClick,
                    text = negativeButtonText,
                    modifier = Modifier.weight(1f)
                )
                Spacer(Modifier.width(12.dp))
                PrimaryButton(
                    onClick = onPositiveButtonClick,
                    text = positiveButtonText,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}
