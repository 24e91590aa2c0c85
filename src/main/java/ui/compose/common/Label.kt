/*
 * Renders short uppercase tags for content, choosing a look from a LabelStyle value. Label is the
 * entry point. It maps each style to one of four renderers: a blinking live card, a rounded pill,
 * a flat filled box, or plain muted text. It takes colours from the theme and from two composition
 * locals. Every renderer uppercases with Locale.ROOT, so an "i" always becomes "I" whatever the
 * device locale, and every call here draws with AppTypography.labelStyle. Only LiveLabel keeps
 * state, a remembered flag that a coroutine toggles.
 */
package ui.compose.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.article.mapper.LocalDarkThemeAwareComposable
import app.article.mapper.LocalThemedComposable
import app.ui.theme.AppTypography
import app.ui.theme.ColorPalette
import app.ui.theme.contentBackground
import app.ui.theme.flashBackground
import app.ui.theme.flashContent
import app.ui.theme.mediaBackground
import app.ui.theme.mediaContent
import app.ui.theme.mutedText
import app.ui.theme.topicText
import com.telravex.android.domain.model.LabelStyle
import com.telravex.headliner.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The when is the function's value, so it must cover every LabelStyle constant. Adding a constant
 * therefore needs a branch here before the code compiles.
 */
@Composable
fun Label(text: String, style: LabelStyle, modifier: Modifier = Modifier) = when (style) {
    LabelStyle.LIVE -> LiveLabel(text, modifier)
    // LocalThemedComposable is checked before LocalDarkThemeAwareComposable, so the themed colours
    // win when both are true: a white fill with Gray2 text. Dark-aware alone gives the inverse, a
    // Gray2 fill with white text. With neither set, the fill is contentBackground and the text is
    // flashContent from the colour scheme.
    LabelStyle.CONTENT ->
        PillLabel(
            text,
            if (LocalThemedComposable.current)
                ColorPalette.White
            else
                if (LocalDarkThemeAwareComposable.current)
                    ColorPalette.Gray2
                else
                    MaterialTheme.colorScheme.contentBackground,
            if (LocalThemedComposable.current) ColorPalette.Gray2 else if (LocalDarkThemeAwareComposable.current) ColorPalette.White else MaterialTheme.colorScheme.flashContent,
            modifier
        )
    // PACKAGE and TOPIC follow the same rules. The themed local forces white text, the dark-aware
    // local gives LabelTextDark, and otherwise topicText from the scheme is used.
    LabelStyle.PACKAGE ->
        MutedLabel(
            text, modifier,
            style = AppTypography.labelStyle,
            if (LocalThemedComposable.current)
                ColorPalette.White
            else
                if (LocalDarkThemeAwareComposable.current)
                    ColorPalette.LabelTextDark
                else
                    MaterialTheme.colorScheme.topicText
        )
    LabelStyle.TOPIC -> MutedLabel(
        text, modifier,
        style = AppTypography.labelStyle,
        if (LocalThemedComposable.current)
            ColorPalette.White
        else
            if (LocalDarkThemeAwareComposable.current)
                ColorPalette.LabelTextDark
            else
                MaterialTheme.colorScheme.topicText
    )
    // MUTED ignores both composition locals and always takes mutedText from the colour scheme.
    LabelStyle.MUTED -> MutedLabel(
        text, modifier,
        AppTypography.labelStyle,
        MaterialTheme.colorScheme.mutedText
    )
    LabelStyle.KICKER -> FlashLabel(text, modifier)
    LabelStyle.ALERT -> AlertLabel(text, modifier)
    LabelStyle.MEDIA -> PillLabel(text, MaterialTheme.colorScheme.mediaBackground, MaterialTheme.colorScheme.mediaContent, modifier)
    LabelStyle.DARK -> PillLabel(text, ColorPalette.Gray2, ColorPalette.White, modifier)
    LabelStyle.LIGHT -> PillLabel(text, ColorPalette.LightPillBackground, ColorPalette.Gray2, modifier)
    LabelStyle.GLASS -> PillLabel(text, ColorPalette.GlassyBackground, ColorPalette.White, modifier)
    // Both styles rely on PillLabel's defaults of a red fill and white text, so they render
    // identically.
    LabelStyle.RED, LabelStyle.BREAKING -> PillLabel(text, modifier = modifier)
}

/**
 * Draws plain uppercase text with no background or padding, and the caller's modifier goes
 * straight onto the text.
 */
@Composable
fun MutedLabel(text: String, modifier: Modifier = Modifier, style: TextStyle, color: Color) =
    styledText(
        text = text.uppercase(Locale.ROOT),
        style = style,
        color = color,
        modifier = modifier)


@Composable
fun LiveLabel(text: String, modifier: Modifier = Modifier) {
    // Holds the icon's visibility flag. remember keeps it across recompositions, so the toggle
    // loop and AnimatedVisibility share one value.
    val label = remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()

    // Keyed on Unit, the effect starts once each time the label enters composition. The loop runs
    // in the remembered scope, which is cancelled when the label leaves composition, and that
    // stops the toggling.
    LaunchedEffect(Unit) {
        scope.launch {
            // Blink the live indicator every 800 ms for as long as the label is shown
            while (true) {
                label.value = !label.value
                delay(800)
            }
        }
    }

    // All four CardColors slots (container, content and their disabled forms) are red. The text
    // below passes its own white colour instead.
    val colors = CardColors(
        ColorPalette.Red,
        ColorPalette.Red,
        ColorPalette.Red,
        ColorPalette.Red
    )
    Card(
        shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius_2)),
        colors = colors
    )
    {
        // The caller's modifier is applied to the Row inside the card, so it pads or sizes the
        // content rather than the card itself.
        Row(
            modifier.padding(horizontal = 6.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A fixed 14 dp square reserves the icon's space, so the text does not shift while the
            // icon fades out and back in.
            Column(
                Modifier
                    .height(14.dp)
                    .width(14.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each fade lasts 800 ms, the same as the toggle interval. A fade therefore ends
                // just as the next toggle begins, and the icon pulses without pause.
                AnimatedVisibility(
                    visible = label.value,
                    enter = fadeIn(
                        animationSpec = tween(durationMillis = 800)
                    ),
                    exit = fadeOut(
                        animationSpec = tween(durationMillis = 800)
                    ),
                    content = LabelComposables.liveLabelIconContent
                )
            }
            styledText(
                text = text.uppercase(Locale.ROOT),
                color = ColorPalette.White,
                style = AppTypography.labelStyle,
                modifier = Modifier.padding(
                    start = 8.dp
                )
            )
        }
    }
}

/**
 * The caller's modifier comes before background and padding, so any padding the caller adds lands
 * outside the fill. For example, Modifier.padding(4.dp) gives a 4 dp margin, then the
 * flashBackground fill, then 8 dp horizontal and 4 dp vertical space around the text.
 */
@Composable
fun FlashLabel(text: String, modifier: Modifier = Modifier) {
    val backgroundColor = MaterialTheme.colorScheme.flashBackground
    val withBackground = modifier.background(
        color = backgroundColor
    )

    val m = withBackground.padding(horizontal = 8.dp, vertical = 4.dp)

    Box(m) {
        styledText(
            text = text.uppercase(Locale.ROOT),
            style = AppTypography.labelStyle,
            color = MaterialTheme.colorScheme.flashContent
        )
    }
}

/**
 * Uses the same layout as FlashLabel, but with a fixed red fill and white text rather than colours
 * from the scheme.
 */
@Composable
fun AlertLabel(text: String, modifier: Modifier = Modifier) {

    val backgroundColor = ColorPalette.Red
    val withBackground = modifier.background(
        color = backgroundColor
    )

    val m = withBackground.padding(horizontal = 8.dp, vertical = 4.dp)

    Box(m) {
        styledText(
            text = text.uppercase(Locale.ROOT),
            style = AppTypography.labelStyle,
            color = ColorPalette.White
        )
    }
}

/**
 * As in LiveLabel, every CardColors slot gets backgroundColor, and contentColor is handed only to
 * the text. The caller's modifier is attached to the text inside the card, followed by 6 dp by 4
 * dp padding, so it shapes the content, not the rounded card.
 */
@Composable
fun PillLabel(
    text: String, backgroundColor: Color = ColorPalette.Red,
    contentColor: Color = ColorPalette.White,
    modifier: Modifier = Modifier
) {
    val colors = CardColors(
        backgroundColor,
        backgroundColor,
        backgroundColor,
        backgroundColor
    )
    Card(
        shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius_2)),
        colors = colors
    ) {
        styledText(
            text = text.uppercase(Locale.ROOT),
            color = contentColor,
            style = AppTypography.labelStyle,
            modifier = modifier.padding(horizontal = 6.dp, vertical = 4.dp)
        )
    }
}
