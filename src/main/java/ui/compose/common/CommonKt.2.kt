package ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import com.telravex.headliner.R
import d1.a3_2
import j0.u1_2
import app.article.mapper.AppCompositionLocals
import app.ui.theme.getRedTopAppBarContainer
import app.ui.theme.getWhite100

/**
 * whole screen progress indicator is defined here
 * @param modifier modifier for the screen container
 * @param indicatorModifier modifier for progress indicator
 * @param backgroundColor background color of the screen
 * @param strokeWidth stroke width of progress indicator drawn
 */
@Composable
fun LoadingScreen(
    modifier: Modifier = Modifier,
    indicatorModifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colorScheme.K(),
    strokeWidth: Dp = ProgressIndicatorDefaults.CircularStrokeWidth
) {
    // no-op click handler so taps do not pass through the loading screen
    val onClick: () -> Unit = {}
    // The background is drawn over the full-size box. The click handler consumes taps across the
    // whole screen.
    Box(
        modifier = modifier
            .background(
                color = backgroundColor
            )
            .fillMaxSize()
            .clickable(
                onClick = onClick
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The indicator colour comes from the colour scheme, not from backgroundColor. A custom
        // background does not change the indicator's contrast.
        CircularProgressIndicator(
            modifier = indicatorModifier,
            color = MaterialTheme.colorScheme.z(),
            strokeWidth = strokeWidth,
        )
    }
}

/**
 * colors of the status bar
 */
val redStatusBarModifier: Modifier
    @Composable get() = u1_2
        .c(
            u1_2
                .e(
                    Modifier
                        .background(
                            color = MaterialTheme.colorScheme.getRedTopAppBarContainer()
                        )
                )
                .background(
                    color = MaterialTheme.colorScheme.getWhite100()
                )
        )
        .background(
            color = MaterialTheme.colorScheme.K(),
        )

/**
 * colors of the status bar
 */
val redStatusBarModifierCollapsed: Modifier
    /**
     * The colours match whiteStatusBarModifier and whiteStatusBarModifierExpandedCollapsed. Each
     * must be changed separately.
     */
    @Composable get() = u1_2
        .c(
            u1_2
                .e(
                    Modifier
                        .background(
                            color = MaterialTheme.colorScheme.getWhite100()
                        )
                )
                .background(
                    color = MaterialTheme.colorScheme.getWhite100()
                )
        )
        .background(
            color = MaterialTheme.colorScheme.K(),
        )

/**
 * colors of the status bar
 */
val redStatusBarModifierExpanded: Modifier
    /**
     * The colours match redStatusBarModifier exactly. Edit both if the two must stay alike.
     */
    @Composable get() = u1_2
        .c(
            u1_2
                .e(
                    Modifier
                        .background(
                            color = MaterialTheme.colorScheme.getRedTopAppBarContainer()
                        )
                )
                .background(
                    color = MaterialTheme.colorScheme.getWhite100()
                )
        )
        .background(
            color = MaterialTheme.colorScheme.K(),
        )

/**
 * colors of the status bar for the white theme
 */
val whiteStatusBarModifier: Modifier
    @Composable get() =
        u1_2
            .c(
                u1_2
                    .e(
                        Modifier
                            .background(
                                color = MaterialTheme.colorScheme.getWhite100()
                            )
                    )
                    .background(
                        color = MaterialTheme.colorScheme.getWhite100()
                    )
            )
            .background(
                color = MaterialTheme.colorScheme.K(),
            )

/**
 * colors of the status bar for the white theme,
 * with nested scrolling connected to the receiver
 */
val a3_2.whiteStatusBarModifier: Modifier
    /**
     * The colours are those of whiteStatusBarModifierExpandedCollapsed. The receiver's a()
     * connection is attached, so nested scroll events inside this element reach it.
     */
    @Composable get() =
        u1_2
            .a(
                whiteStatusBarModifierExpandedCollapsed
                    .nestedScroll(a())
            )

/**
 * colors of the status bar for the white theme
 */
val whiteStatusBarModifierExpandedCollapsed: Modifier
    @Composable get() = u1_2
        .c(
            u1_2
                .e(
                    Modifier
                        .background(
                            color = MaterialTheme.colorScheme.getWhite100()
                        )
                )
                .background(
                    color = MaterialTheme.colorScheme.getWhite100()
                )
        )
        .background(
            color = MaterialTheme.colorScheme.K(),
        )


@Composable
fun InformationWarningDialog(
    title: String,
    subtitle: String,
    buttonLabel: String,
    showIcon: Boolean = true,
    onCancelCallback: () -> Unit,
    onButtonClicked: () -> Unit
) {
    // With showIcon false the icon is null, but the description string is still passed.
    InformationDialog(
        title = title,
        subtitle = subtitle,
        icon = if (showIcon) R.drawable.ic_warning_yellow else null,
        iconDescription = stringResource(R.string.image_warning),
        buttonLabel = buttonLabel,
        onCancelCallback = onCancelCallback,
        onButtonClicked = onButtonClicked,
    )
}

@Composable
fun NoRemainingGiftDialog(
    onCancelCallback: () -> Unit,
    onButtonClicked: () -> Unit,
) {
    // No icon is passed, so InformationDialog's own default applies.
    InformationDialog(
        title = stringResource(R.string.article_gift_limit_reached_dialog_title),
        subtitle = stringResource(R.string.article_gift_limit_reached_dialog_message),
        buttonLabel = stringResource(R.string.text_general_ok_uppercase),
        onCancelCallback = onCancelCallback,
        onButtonClicked = onButtonClicked,
    )
}

@Composable
fun Modifier.overrideContentPadding(overrideValue: Dp): Modifier =
    layout { measurable, constraints ->
        // widen the constraints by the padding on both sides
        val newConstraints = constraints.offset(overrideValue.roundToPx() * 2, 0)
        // Widens the incoming constraints by twice the value, once per side, so the content
        // measures wider than its parent allows. At 16.dp and density 2 that is 32px per side,
        // 64px in total. A negative value narrows it instead.
        measurable.measure(newConstraints).let { placeable ->
            layout(placeable.width, placeable.height) {
                // The reported width may exceed the parent's maximum. Compose centres an oversized
                // layout, so the overflow splits evenly to the left and right.
                placeable.place(0, 0)
            }
        }
    }

/**
 * Phones pass 0.dp, which leaves the constraints unchanged. The tablet flag is read from a
 * composition local, so this needs a composable context.
 */
@Composable
fun Modifier.overrideContentPaddingIfTablet(overrideValue: Dp = 32.dp): Modifier =
    overrideContentPadding(if (AppCompositionLocals.isTablet.current) overrideValue else 0.dp)
