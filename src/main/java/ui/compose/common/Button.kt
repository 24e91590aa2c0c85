/*
 * Provides the app's shared button composables, each wrapping a Material 3 Button, the Material 3
 * OutlinedButton or a clickable Row. Each Button-based composable here except MoreArticlesButton
 * applies the same minimum-size and corner-radius dimension resources, and mainly differs in
 * colors and label. CommercialButton alone bypasses Material's click handling: it passes an empty
 * onClick and reads raw MotionEvents through pointerInteropFilter. That handler writes a
 * remembered color state through setColorValue, and composition reads it back through readColor as
 * the container color, so each press and release recomposes the button.
 */
package ui.compose.common

import android.view.MotionEvent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.telravex.headliner.R
import locals.LocalHighlightEnabled
import theme.commercialBackground
import theme.commercialText
import app.ui.theme.googleSansLabelMedium
import app.ui.theme.googleSansLabelSmall
import app.ui.theme.grey100
import app.ui.theme.grey500
import app.ui.theme.grey600
import app.ui.theme.grey700
import app.ui.theme.grey800
import theme.highlightedIconColor
import theme.highlightedTextColor
import app.ui.theme.red300
import app.ui.theme.red600

/**
 * Enabled colors fall back to the ButtonDefaults.buttonColors theme defaults, and only the
 * disabled colors and the elevation are overridden.
 */
@Composable
fun SecondaryButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    enabled: Boolean = true,
) = Button(
    onClick = onClick,
    modifier = modifier.defaultMinSize(
        minWidth = dimensionResource(id = R.dimen.width_min_negative_colors_button),
        minHeight = dimensionResource(id = R.dimen.height_min_negative_colors_button)
    ),
    enabled = enabled,
    shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_4)),
    colors = ButtonDefaults.buttonColors(
        disabledContainerColor = MaterialTheme.colorScheme.grey100,
        disabledContentColor = MaterialTheme.colorScheme.grey100
    ),
    elevation = ButtonDefaults.buttonElevation(defaultElevation = dimensionResource(id = R.dimen.elevation_content_actions_4))
) {
    styledText(
        text = text,
        style = MaterialTheme.typography.googleSansLabelMedium(),
        color = MaterialTheme.colorScheme.grey800,
        modifier = textModifier
    )
}

/**
 * Commercial action button, which takes the pressed color while it is held down,
 * while on release returns back to the background color.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun CommercialButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    enabled: Boolean = true,
    backgroundColor: Color = MaterialTheme.colorScheme.commercialBackground,
    pressedColor: Color = MaterialTheme.colorScheme.red600,
    textColor: Color = MaterialTheme.colorScheme.commercialText,
) {
    // The color state is remembered without keys, so a new backgroundColor argument is not shown
    // until the next release or cancel writes it. The touch lambda below is keyed on the four
    // values it reads, so it is rebuilt whenever any of them changes.
    val currentBackgroundColor = remember { mutableStateOf(backgroundColor) }
    // remember actual onTouchEvent as functional parameter
    val onTouchEvent = remember(pressedColor, backgroundColor, onClick, enabled) {
        { motionEvent: MotionEvent ->
            when (motionEvent.action) {
                // This runs even while the button is disabled, but a disabled Button draws
                // disabledContainerColor, so the press color is not visible then.
                MotionEvent.ACTION_DOWN -> setColorValue(
                    currentBackgroundColor,
                    pressedColor
                )
                // The handler always returns true, which claims the gesture from ACTION_DOWN on,
                // so the matching up or cancel event reaches this same lambda.
                MotionEvent.ACTION_UP -> {
                    setColorValue(
                        currentBackgroundColor,
                        backgroundColor
                    )
                    // The enabled check is needed because the filter receives events whether or
                    // not the Button is enabled, and the Button's own onClick does nothing.
                    if (enabled) onClick()
                }
                // A cancel, such as a parent taking over the gesture, restores the color without
                // firing onClick.
                MotionEvent.ACTION_CANCEL -> setColorValue(
                    currentBackgroundColor,
                    backgroundColor
                )
                else -> Unit
            }
            // return TRUE to indicate that the callback handled the event
            true
        }
    }

    // Reading the state during composition subscribes this call to it, so each write from the
    // touch handler recomposes with the new container color. With the defaults, a press shows
    // red600 and a release shows commercialBackground again.
    Button(
        onClick = {},
        modifier = modifier
            .defaultMinSize(
                minWidth = dimensionResource(id = R.dimen.width_min_negative_colors_button),
                minHeight = dimensionResource(id = R.dimen.height_min_negative_colors_button)
            )
            .pointerInteropFilter(onTouchEvent = onTouchEvent),
        enabled = enabled,
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_4)),
        colors = ButtonDefaults.buttonColors(
            containerColor = readColor(currentBackgroundColor),
            contentColor = MaterialTheme.colorScheme.primary,
            disabledContainerColor = MaterialTheme.colorScheme.red300,
            disabledContentColor = MaterialTheme.colorScheme.primary
        )
    ) {
        styledText(
            text = text,
            style = MaterialTheme.typography.googleSansLabelMedium(),
            color = textColor,
            modifier = textModifier
        )
    }
}

/**
 * This is called from the touch lambda outside composition, and the snapshot write alone schedules
 * the recomposition that repaints the button.
 */
private fun setColorValue(
    currentBackgroundColor: MutableState<Color>,
    value: Color
) {
    currentBackgroundColor.value =
        value
}

/**
 * This is a plain read of the state, and it only tracks changes because CommercialButton calls it
 * during composition.
 */
private fun readColor(
    currentBackgroundColor: MutableState<Color>,
) = currentBackgroundColor.value

/**
 * Button defaulted to use uppercase text for caption
 */
@Composable
fun FullCaptionButton(
    text: String = stringResource(id = R.string.text_general_full_caption_uppercase),
    modifier: Modifier = Modifier,
    highlighted: Boolean = LocalHighlightEnabled.current,
    onClick: () -> Unit
) =
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.combinedClickable(onClick = onClick)
    ) {
        // The label and chevron switch together between the highlight colors and grey700/grey500.
        // By default, highlighted comes from LocalHighlightEnabled at the call site. Being a Row
        // rather than a Button, this control has no minimum size, shape or disabled state.
        styledText(
            text = text,
            style = MaterialTheme.typography.googleSansLabelSmall(),
            color = if (highlighted) highlightedTextColor else MaterialTheme.colorScheme.grey700
        )
        // A null contentDescription marks the chevron as decorative, so accessibility services
        // read only the label.
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_down),
            contentDescription = null,
            modifier = Modifier
                .size(
                    width = 10.dp,
                    height = 6.dp
                ),
            tint = if (highlighted) highlightedIconColor else MaterialTheme.colorScheme.grey500
        )
    }

/**
 * Unlike the other Buttons here, this one has no minimum-size resources and uses a fixed 2dp
 * corner radius.
 */
@Composable
fun MoreArticlesButton(
    text: String = stringResource(id = R.string.text_general_more_articles_uppercase),
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) = Button(
    onClick = onClick,
    modifier = modifier,
    shape = RoundedCornerShape(2.dp),
    colors = ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.grey100,
        contentColor = MaterialTheme.colorScheme.grey800
    )
) {
    // No color is given, so the Text takes the Button's content color, grey800.
    Text(
        text = text,
        style = MaterialTheme.typography.googleSansLabelMedium(),
        textAlign = TextAlign.Center
    )
    HorizontalSpacer(8.dp)
    // With no tint argument, the chevron is also drawn in the Button's content color.
    Icon(
        painter = painterResource(id = R.drawable.ic_chevron_down),
        contentDescription = null,
        modifier = Modifier
            .height(9.dp)
            .width(14.dp)
    )
}

/**
 * The inner call resolves to the imported Material 3 OutlinedButton, which is the one taking
 * shape, colors and border. Passing null for border removes the outline, and with the default
 * transparent container that leaves only the label visible.
 */
@Composable
fun OutlinedButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent,
    textColor: Color = MaterialTheme.colorScheme.grey700,
    textStyle: TextStyle = MaterialTheme.typography.googleSansLabelMedium(),
    border: BorderStroke? = ButtonDefaults.outlinedButtonBorder()
) = OutlinedButton(
    onClick = onClick,
    modifier = modifier
        .defaultMinSize(
            minWidth = dimensionResource(id = R.dimen.width_min_negative_colors_button),
            minHeight = dimensionResource(id = R.dimen.height_min_negative_colors_button)
        )
        .background(Color.Transparent),
    shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_4)),
    colors = ButtonDefaults.buttonColors(
        containerColor = backgroundColor,
        contentColor = MaterialTheme.colorScheme.secondary
    ),
    border = border
) {
    styledText(
        text = text,
        style = textStyle,
        color = textColor,
        textAlign = TextAlign.Center
    )
}

/**
 * Both enabled colors are parameters. When disabled, the container and content always switch to
 * grey100 and grey600, whatever is passed.
 */
@Composable
fun PrimaryButton(
    onClick: () -> Unit,
    text: String,
    textStyle: TextStyle = MaterialTheme.typography.googleSansLabelMedium(),
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentColor: Color = MaterialTheme.colorScheme.primary,
    backgroundColor: Color = MaterialTheme.colorScheme.secondary,
) = Button(
    onClick = onClick,
    modifier = modifier.defaultMinSize(
        minWidth = dimensionResource(id = R.dimen.width_min_negative_colors_button),
        minHeight = dimensionResource(id = R.dimen.height_min_negative_colors_button)
    ),
    enabled = enabled,
    shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_4)),
    colors = ButtonDefaults.buttonColors(
        containerColor = backgroundColor,
        contentColor = contentColor,
        disabledContainerColor = MaterialTheme.colorScheme.grey100,
        disabledContentColor = MaterialTheme.colorScheme.grey600
    )
) {
    // The Text has no explicit color, so it takes the Button's content color: contentColor while
    // enabled and grey600 while disabled.
    Text(
        text = text,
        style = textStyle,
        textAlign = TextAlign.Center,
        modifier = textModifier
    )
}
