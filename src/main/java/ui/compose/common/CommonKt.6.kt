package ui.compose.common

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.rememberDismissState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.Typography
import app.ui.theme.getButtonBackgroundRedWhite
import app.ui.theme.getGrey700
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.headliner.R
import kotlinx.coroutines.delay

@Composable
fun SubscribeToSignUpDialog(
    newsletterName: String,
    showLogin: Boolean,
    onLoginClick: () -> Unit,
    onSubscribeToSignUpClick: () -> Unit,
    onCancelCallback: () -> Unit
) {
    DialogContainer(dismissOnBackPress = true, onCancelCallback = onCancelCallback) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            StyledText(
                text = stringResource(id = R.string.newsletters_subscribe_to_signup_dialog_title),
                textStyle = Typography.displayAccent,
                color = MaterialTheme.colorScheme.getGrey700(),
                modifier = Modifier.fillMaxWidth(),
                align = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            StyledText(
                text = stringResource(
                    id = R.string.newsletters_subscribe_to_signup_dialog_message,
                    newsletterName
                ),
                textStyle = Typography.titleAlt,
                color = MaterialTheme.colorScheme.getGrey700(),
                align = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            StyledText(
                text = stringResource(id = R.string.newsletters_subscribe_to_signup_dialog_benefit_label),
                textStyle = Typography.titleAlt,
                color = MaterialTheme.colorScheme.getGrey700(),
                align = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            PaywallBullets()
            Spacer(modifier = Modifier.height(12.dp))

            PrimaryButton(
                onClick = onSubscribeToSignUpClick,
                text = stringResource(id = R.string.button_paywall_subscription_plans_uppercase),
                background = MaterialTheme.colorScheme.getButtonBackgroundRedWhite(),
                modifier = Modifier.padding(vertical = 12.dp)
            )
        }
        // The login prompt appears only when showLogin is false.
        if (!showLogin) {
            HaveAnAccountLoginCta(onClick = onLoginClick)
        }
        // Sits outside the padded Column, so it adds space below the login prompt too.
        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Suppress("ComplexCondition", "ComplexMethod", "LongParameterList")
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun <T> SwipeToActionContainer(
    item: T?,
    onAction: (T?) -> Unit,
    enabled: Boolean = true,
    durationMillis: Int = 500,
    threshold: Float = 0.5f,
    content: @Composable (T) -> Unit
) {
    val isOpen = remember { mutableStateOf(false) }
    val offset = remember { mutableStateOf(0f) }

    // Keyed on threshold only. offset and isOpen are remembered state holders, so the lambda reads
    // their current values without being rebuilt.
    val confirm: (DismissValue) -> Boolean = remember(threshold) {
        { value ->
            shouldDismissToStart(offset, threshold, isOpen, value)
        }
    }

    val dismissState = rememberDismissState(confirmStateChange = confirm)

    // Re-runs each time the open flag changes. Only when it has become true does it wait out the
    // exit animation and then report the item, so onAction fires after the row has visually left.
    LaunchedEffect(isOpen.isStateEnabled) {
        if (isOpen.readState()) {
            delay(durationMillis.toLong())
            onAction(item)
        }
    }

    // Hidden once the row is opened or when disabled. The exit shrinks toward the end edge and
    // fades, taking the same durationMillis that the effect below waits before calling onAction.
    AnimatedVisibility(
        visible = (!isOpen.isStateEnabled && enabled),
        exit = shrinkHorizontally(
            animationSpec = tween(durationMillis),
            shrinkTowards = Alignment.End
        ) + fadeOut()
    ) {
        // Only end-to-start swipes are allowed. With the default threshold of 0.5f, the swipe must
        // pass half the row width to count.
        SwipeToDismiss(
            state = dismissState,
            directions = setOf(DismissDirection.EndToStart),
            dismissThresholds = { _ -> FractionalThreshold(threshold) },
            background = { SwipeActionStateUpdater(offset, dismissState) },
            dismissContent = {
                SwipeActionContent(
                    componentContent = content,
                    item = item
                )
            }
        )
    }
}

/**
 * Spreads the image's url, caption, focal points and auth token into coilImage.
 */
@Composable
fun CoilImage(
    image: Article.Media.Image,
    modifier: Modifier = Modifier,
    radius: r2.h_2 = r2.h_2.a.a(),
    context: Context = LocalContext.current,
    orientation: Int? = null,
    transform: Boolean = false
) = coilImage(
    image.url,
    image.caption,
    modifier,
    image.focalPoints,
    image.authToken,
    radius,
    context,
    orientation,
    transform
)

/**
 * Plain read and write of value under a different name.
 */
private var MutableState<Boolean>.isStateEnabled: Boolean
    get() = value
    set(v) {
        value = v
    }

/**
 * A 4x5 colour matrix in row order. Each of R, G and B becomes 255 minus its value, and alpha is
 * unchanged. For example, red 200 becomes 55.
 */
val invertColorMatrix = floatArrayOf(
    -1.0f, 0.0f, 0.0f, 0.0f, 255.0f,
    0.0f, -1.0f, 0.0f, 0.0f, 255.0f,
    0.0f, 0.0f, -1.0f, 0.0f, 255.0f,
    0.0f, 0.0f, 0.0f, 1.0f, 0.0f
)
