package ui.compose.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.telravex.headliner.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.ui.theme.Typography
import theme.backButtonText
import theme.dialogText
import theme.fadeColor
import theme.green600
import theme.grey300
import theme.text
import theme.white

@Composable
fun PaywallBullets(
    modifier: Modifier = Modifier,
) {
    val bullets = stringArrayResource(R.array.paywall_bullets)

    // The caller's modifier is applied to every row rather than to one container. Each bullet gets
    // the same full-width layout.
    bullets.forEach {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.padding_12)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null because the checkmark is decorative. The bullet text
            // carries the meaning.
            Icon(
                painter = painterResource(R.drawable.ic_checkmark),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.width_paywall_feature_icon))
                    .wrapContentHeight(),
                tint = MaterialTheme.colorScheme.green600
            )
            StyledText(
                modifier = Modifier.padding(start = dimensionResource(R.dimen.padding_16)),
                text = it,
                style = Typography.tertiaryText,
                color = MaterialTheme.colorScheme.text
            )
        }
        // The 12.dp spacer follows every row, including the last, so the list ends with a gap.
        Spacer(modifier = Modifier.height(height = 12.dp))
    }
}

@Composable
fun SessionExpiredDialog(
    goLoginCallback: () -> Unit
) {
    // Both buttons and any negative dismissal lead to login. The session is expired, so there is
    // no way to stay on the current screen.
    InformationWarningDialog(
        title = stringResource(id = R.string.expired_session_dialog_title),
        subtitle = stringResource(id = R.string.expired_session_dialog_subtitle),
        buttonText = stringResource(id = R.string.expired_session_dialog_button),
        onPositive = { goLoginCallback() },
        onNegative = { goLoginCallback() }
    )
}

@Composable
private fun BririRaBottomSheetDialog(
    modifier: Modifier,
    sheetState: ModalBottomSheetState,
    coroutineScope: CoroutineScope,
    onPositiveButtonClick: () -> Unit,
    onNegativeButtonClick: () -> Unit,
    contributedMonthsState: Int
) {
    // hide() suspends, so it is launched in coroutineScope. The caller's callback then runs at
    // once, without waiting for the sheet to finish hiding. Cancel and learn-more only hide the
    // sheet.
    ModalBottomSheetLayout(
        modifier = modifier,
        sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
        sheetState = sheetState,
        sheetContent = {
            SendBririRaDialog(
                contributedMonthsState = contributedMonthsState, onPositiveButtonClick = {
                    coroutineScope.launch { sheetState.hide() }
                    onPositiveButtonClick()
                }, onNegativeButtonClick = {
                    coroutineScope.launch { sheetState.hide() }
                    onNegativeButtonClick()
                }, onCancelButtonClick = {
                    coroutineScope.launch { sheetState.hide() }
                },
                onLearnMoreClick = { coroutineScope.launch { sheetState.hide() } }
            )
        },

        ) {
    }
}

@Composable
fun SendBririRaDialog(
    contributedMonthsState: Int,
    onPositiveButtonClick: () -> Unit,
    onNegativeButtonClick: () -> Unit,
    onCancelButtonClick: () -> Unit,
    onLearnMoreClick: () -> Unit
) {
    val annotatedString = buildAnnotatedString {
        val messageStyle = Typography.tertiaryText.copy(color = MaterialTheme.colorScheme.dialogText)
        withStyle(messageStyle.toSpanStyle()) {
            append(stringResource(R.string.send_article_gift_dialog_message_regular_content))
            // Puts the hyperlink text on its own line after the regular message.
            append("\n")
        }
        // This tag must match the one queried in onLearnMore, or link taps stop calling
        // onLearnMoreClick.
        val bririRaUrl = "https://support.example/helpcentre/s/article/Gift-an-Article"
        // Tags the hyperlink text so taps on it can be found by index
        pushStringAnnotation(
            tag = "bririRa",
            annotation = bririRaUrl
        )
        withStyle(
            messageStyle.copy(
                textDecoration = TextDecoration.Underline
            ).toSpanStyle()
        ) {
            append(stringResource(R.string.send_article_gift_dialog_message_hyperlink_content))
        }
        // Closes the annotation opened by pushStringAnnotation, so only the underlined hyperlink
        // text carries the tag.
        pop()
    }

    // The title passes contributedMonthsState twice: the first picks the plural form, the second
    // fills the number into the text. A tap on the message reaches onLearnMoreClick only when its
    // character offset falls inside the "bririRa" range. Taps elsewhere in the message do
    // nothing.
    ConfirmationDialog(
        title = pluralStringResource(
            R.plurals.send_article_gift_dialog_title,
            contributedMonthsState,
            contributedMonthsState
        ),
        message = annotatedString,
        positiveText = stringResource(R.string.send_article_gift_dialog_positive_cta),
        negativeText = stringResource(R.string.text_general_cancel_uppercase),
        onPositive = onPositiveButtonClick,
        onNegative = onNegativeButtonClick,
        onCancel = onCancelButtonClick,
        onLearnMore = { index ->
            annotatedString
                .getStringAnnotations(tag = "bririRa", start = index, end = index)
                .firstOrNull()?.let { onLearnMoreClick() }
        }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActionBackground(
    swipeDismissState: SwipeToDismissBoxState,
    backgroundColor: Color = MaterialTheme.colorScheme.green600,
    @DrawableRes icon: Int = R.drawable.ic_trash_can
) {

    // backgroundColor shows only while swiping end to start. Any other dismissDirection falls back
    // to Color.g().
    val swipeColor: Color = if (swipeDismissState.dismissDirection == SwipeToDismissBoxValue.EndToStart) {
        backgroundColor
    } else {
        Color.g()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(swipeColor)
            .padding(16.dp),
        contentAlignment = Alignment.CenterEnd,
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(size = dimensionResource(id = R.dimen.size_icon_normal)),
            tint = MaterialTheme.colorScheme.white
        )
    }
}

@Composable
fun BackButton(
    enabled: Boolean = true,
    onBackClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val iconTint = if (enabled) {
        MaterialTheme.colorScheme.s()
    } else {
        MaterialTheme.colorScheme.grey300
    }

    val textColor = if (enabled) {
        MaterialTheme.colorScheme.backButtonText
    } else {
        MaterialTheme.colorScheme.grey300
    }

    Row(
        modifier = modifier
            .height(dimensionResource(id = R.dimen.actionable_a11y_size))
            .wrapContentWidth()
            .clickable { if (enabled) onBackClicked() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(4.dp))

        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_back_button),
            contentDescription = stringResource(id = R.string.image_go_back_arrow),
            tint = iconTint
        )
        Spacer(modifier = Modifier.width(4.dp))
        StyledText(
            text = stringResource(id = R.string.label_top_bar_back),
            style = Typography.emphasisSubtitle,
            color = textColor
        )

        Spacer(modifier = Modifier.width(4.dp))
    }
}

@Composable
fun startFade(): Brush {
    // The gradient runs from Color.g() at the start edge to fadeColor at 15% of the width. The
    // remaining 85% stays fadeColor.
    return Brush.horizontalGradient(
        0f to Color.g(),
        0.15f to MaterialTheme.colorScheme.fadeColor,
    )
}
