/*
 * Provides shared Compose pieces for many screens: dialogs, bottom sheets, system-bar background
 * modifiers, swipe-to-action rows, fading edges and a switch drawn on a canvas. Most dialogs are
 * thin wrappers that fill InformationDialog, InformationWarningDialog or ConfirmationDialog with
 * string resources and hand cancel and button taps back to the caller. The status-bar modifiers
 * stack backgrounds around inset paddings so each system-bar strip gets its own color. The
 * TopAppBarScrollBehavior variants attach the behavior's nestedScrollConnection and choose colors
 * from collapsedFraction. Fading edges need two steps together: fadingEdge gives the element its
 * own alpha layer, then drawOverlays masks the drawn content with DstIn brushes.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.ui.layout.ContentScale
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
import androidx.compose.material3.TopAppBarScrollBehavior
import app.article.mapper.AppCompositionLocals
import app.ui.theme.redTopAppBarContainer
import app.ui.theme.white100
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ui.theme.Typography
import theme.backButtonText
import theme.dialogText
import theme.fadeColor
import app.ui.theme.green600
import app.ui.theme.grey300
import theme.text
import theme.white
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.DialogWindowProvider
import androidx.compose.ui.window.Dialog
import components.AppDialog
import components.AppText
import androidx.core.view.WindowCompat
import app.ui.theme.AppTypography
import app.ui.theme.backgroundColor
import app.ui.theme.grey800
import app.article.mapper.isSystemInDarkMode
import androidx.compose.foundation.layout.offset
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.ui.graphics.Shape
import app.ui.theme.cardBackground
import theme.dividerColor
import theme.dragHandleColor
import app.ui.theme.grey100
import app.ui.theme.googleSansBoldTitleMedium
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.ui.theme.buttonBackgroundRedWhite
import app.ui.theme.grey700
import com.telravex.android.domain.model.accelerator.Article
import kotlinx.coroutines.delay
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import app.ui.theme.boldLabel
import app.ui.theme.dialogBackground
import app.ui.theme.tabIndicator
import app.ui.theme.unselectedTabText
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButtonDefaults
import theme.tooltipBackground
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import theme.TextStyles
import theme.edgeFadeColor
import theme.errorTextColor
import theme.switchCheckedColor
import theme.switchUncheckedColor
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.TopAppBarDefaults
import app.article.mapper.SystemBarColor
import app.article.mapper.applySystemUi
import app.ui.theme.puzzleScreenBackground
import app.util.findHomeActivity

/**
 * Builds an enterAlways scroll behavior and forces the black system-bar style. applySystemUi is
 * called straight from the composition body, not from an effect, so it runs again on every
 * recomposition of this function. It does not depend on scroll position, unlike
 * frontSectionTopAppBarScrollBehavior below.
 */
@Composable
fun frontSectionRedesignedTopAppBarScrollBehavior(): TopAppBarScrollBehavior {
	val context = LocalContext.current
	// Read during composition, so a change of dark mode recomposes the caller and the new value
	// reaches applySystemUi on that pass.
	val isDark = isSystemInDarkMode()

	// With enterAlways the bar collapses while content scrolls forward and comes back as soon as
	// it scrolls back. The spring with stiffness 200f drives the settle animation when a drag ends
	// with the bar partly collapsed.
	val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(
		snapAnimationSpec = spring(stiffness = 200f),
	)

	// findHomeActivity can return null, for example when the composition is not hosted in that
	// activity. The system UI is then left as it is.
	val activity = context.findHomeActivity()
	if (activity != null) {
		activity.applySystemUi(isDark, SystemBarColor.BLACK)
	}

	return scrollBehavior
}

/**
 * Same scroll behavior as the redesigned variant, but the system-bar color is tied to how far the
 * bar has collapsed instead of being fixed to black.
 */
@Composable
fun frontSectionTopAppBarScrollBehavior(): TopAppBarScrollBehavior {
	val context = LocalContext.current
	val isDark = isSystemInDarkMode()

	val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(
		snapAnimationSpec = spring(stiffness = 200f),
	)

	// Status bar icons follow the app bar: black once fully collapsed, white otherwise.
	LaunchedEffect(scrollBehavior.state.collapsedFraction) {
		// The effect is keyed on collapsedFraction, so it is cancelled and restarted for every new
		// fraction while the bar moves. Only exactly 1f counts as collapsed: 0.4 gives WHITE,
		// 0.999 still gives WHITE, and 1.0 gives BLACK. The activity is looked up again on each
		// run.
		val activity = context.findHomeActivity()
		if (activity != null) {
			activity.applySystemUi(
				isDark,
				if (scrollBehavior.state.collapsedFraction == 1f) SystemBarColor.BLACK else SystemBarColor.WHITE
			)
		}
	}

	return scrollBehavior
}

/**
 * Takes the grey background chain, then attaches nestedScrollConnection so scrolls inside the
 * modified content feed this behavior's state. Navigation-bar padding is added last, inside the
 * backgrounds and the scroll connection.
 */
val TopAppBarScrollBehavior.greyStatusBarModifier: Modifier
	@Composable get() = greyStatusBarModifierExpandedCollapsed
		.nestedScroll(nestedScrollConnection)
		.navigationBarsPadding()

/**
 * Paywall dialog: title, subtitle, bullet list and subscription button in a padded column. Below
 * the column comes a login/register prompt for logged-out users, then a bottom spacer. Only
 * onCancelCallback is passed to AppDialog as the close handler. The other three callbacks go to
 * the buttons and the prompt, and the dialog does not close itself when they fire.
 */
@Composable
fun RaldaNixExpiredDialog(
	isLoggedIn: Boolean,
	onLoginClick: () -> Unit,
	onRegisterClick: () -> Unit,
	onSubscribeClick: () -> Unit,
	onCancelCallback: () -> Unit
) {
	// dismissOnClickOutside = true lets a tap outside the dialog reach onCancelCallback, the same
	// handler used for other close requests.
	AppDialog(dismissOnClickOutside = true, onCloseDialog = onCancelCallback) {
		Column(
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 24.dp),
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			AppText(
				text = stringResource(R.string.expired_article_gift_paywall_dialog_title),
				style = Typography.titleStyle,
				color = MaterialTheme.colorScheme.grey800,
				modifier = Modifier.fillMaxWidth(),
				textAlign = TextAlign.Center
			)
			Spacer(Modifier.height(24.dp))
			AppText(
				text = stringResource(R.string.text_paywall_subtitle),
				style = Typography.bodyStyle,
				color = MaterialTheme.colorScheme.grey800,
				textAlign = TextAlign.Center
			)
			Spacer(Modifier.height(24.dp))
			// PaywallBullets adds its own 12dp spacer after every row, including the last. With
			// the spacer below and the button's 12dp vertical padding, the gap between the last
			// bullet and the button's background is 12 + 12 + 12 = 36dp.
			PaywallBullets()
			Spacer(Modifier.height(12.dp))
			PrimaryButton(
				onClick = onSubscribeClick,
				text = stringResource(R.string.button_paywall_subscription_plans_uppercase),
				modifier = Modifier.padding(vertical = 12.dp),
				backgroundColor = MaterialTheme.colorScheme.buttonBackgroundRedWhite
			)
		}
		// The prompt sits outside the padded Column, so it does not get the column's 24dp
		// horizontal padding or its centering.
		if (!isLoggedIn) {
			HaveAnAccountLoginOrRegisterCta(onLoginClick, onRegisterClick)
		}
		Spacer(Modifier.height(24.dp))
	}
}

/**
 * Modifiers apply from the outside in. The first background paints the whole area, and
 * statusBarsPadding then insets everything after it, so the status-bar strip keeps
 * puzzleScreenBackground. The second background paints the rest in the same color before
 * displayCutoutPadding, so any cutout strip also shows puzzleScreenBackground. Only the area
 * inside both insets gets the theme background.
 */
val greyStatusBarModifierExpandedCollapsed: Modifier
	@Composable get() = Modifier
		.background(MaterialTheme.colorScheme.puzzleScreenBackground)
		.statusBarsPadding()
		.background(MaterialTheme.colorScheme.puzzleScreenBackground)
		.displayCutoutPadding()
		.background(MaterialTheme.colorScheme.background)

/**
 * Picks the white-strip collapsed chain only when collapsedFraction is exactly 1f, otherwise the
 * red-strip expanded chain. The getter reads the scroll state during composition, so callers
 * recompose and switch chains as the bar moves. Both branches get the same nestedScroll connection
 * and navigation-bar padding.
 */
val TopAppBarScrollBehavior.redStatusBarModifier: Modifier
	@Composable get() = (
		if (state.collapsedFraction == 1f) {
			redStatusBarModifierCollapsed.nestedScroll(nestedScrollConnection)
		} else {
			redStatusBarModifierExpanded.nestedScroll(nestedScrollConnection)
		}
	).navigationBarsPadding()

/**
 * Stacks title, subtitle, an optional image, one button and optional extra content in a centered,
 * padded column. iconContentDescription is used only when iconRes is non-null, because no image is
 * composed without it. The dialog does not close itself when the button is tapped; the caller
 * decides that in onButtonClicked.
 */
@Composable
fun InformationDialog(
	title: String,
	subtitle: String,
	iconRes: Int? = null,
	iconContentDescription: String? = null,
	buttonLabel: String,
	extraContent: (@Composable () -> Unit)? = null,
	onCancelCallback: () -> Unit,
	onButtonClicked: () -> Unit
) {
	AppDialog(onCloseDialog = onCancelCallback) {
		Column(
			modifier = Modifier
				.padding(dimensionResource(R.dimen.padding_24))
				.fillMaxWidth(),
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			AppText(
				text = title,
				style = Typography.titleStyle.copy(),
				color = MaterialTheme.colorScheme.grey700,
				modifier = Modifier.align(Alignment.CenterHorizontally),
				textAlign = TextAlign.Center
			)
			AppText(
				text = subtitle,
				style = Typography.bodyStyle,
				color = MaterialTheme.colorScheme.grey700,
				modifier = Modifier
					.padding(top = dimensionResource(R.dimen.padding_24))
					.align(Alignment.CenterHorizontally),
				textAlign = TextAlign.Center
			)
			// With iconRes set, the image is fixed to the warning-icon size and then wrapped, so
			// the painter is centered inside that box at its own size when smaller.
			if (iconRes != null) {
				Image(
					painter = painterResource(iconRes),
					contentDescription = iconContentDescription,
					modifier = Modifier
						.padding(top = dimensionResource(R.dimen.padding_24))
						.align(Alignment.CenterHorizontally)
						.size(dimensionResource(R.dimen.size_icon_something_went_wrong))
						.wrapContentSize()
				)
			}
			PrimaryButton(
				onClick = { onButtonClicked() },
				text = buttonLabel,
				modifier = Modifier
					.padding(top = dimensionResource(R.dimen.padding_24))
					.align(Alignment.CenterHorizontally)
			)
			// Extra content is placed last, under the button, and takes the column's centered
			// alignment. With null nothing is added.
			extraContent?.invoke()
		}
	}
}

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
    backgroundColor: Color = MaterialTheme.colorScheme.background,
    strokeWidth: Dp = ProgressIndicatorDefaults.CircularStrokeWidth
) {
    // no-op click handler so taps do not pass through the loading screen
    val onClick: () -> Unit = {}
    // fillMaxSize sits after background, but background draws at the element's final size, so the
    // whole screen is covered. The no-op clickable also takes focus and touch events, so nothing
    // under the loading screen reacts while it is shown.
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
        // The indicator color is always the scheme's secondary color. Only its modifier and stroke
        // width come from the parameters.
        CircularProgressIndicator(
            modifier = indicatorModifier,
            color = MaterialTheme.colorScheme.secondary,
            strokeWidth = strokeWidth,
        )
    }
}

/**
 * colors of the status bar
 */
val redStatusBarModifier: Modifier
    /**
     * Three strips come from the order of the chain: the red background shows only in the
     * status-bar inset, white100 fills the navigation-bar inset, and the theme background fills
     * what is left inside both paddings.
     */
    @Composable get() = ((Modifier
                        .background(
                            color = MaterialTheme.colorScheme.redTopAppBarContainer
                        ))
        .statusBarsPadding()
                .background(
                    color = MaterialTheme.colorScheme.white100
                ))
        .navigationBarsPadding()
        .background(
            color = MaterialTheme.colorScheme.background,
        )

/**
 * colors of the status bar
 */
val redStatusBarModifierCollapsed: Modifier
    /**
     * Same layering as the expanded chain below, except that the status-bar strip is white100
     * instead of red. The redStatusBarModifier extension switches between the two when the bar is
     * fully collapsed.
     */
    @Composable get() = ((Modifier
                        .background(
                            color = MaterialTheme.colorScheme.white100
                        ))
        .statusBarsPadding()
                .background(
                    color = MaterialTheme.colorScheme.white100
                ))
        .navigationBarsPadding()
        .background(
            color = MaterialTheme.colorScheme.background,
        )

/**
 * colors of the status bar
 */
val redStatusBarModifierExpanded: Modifier
    /**
     * Builds the same chain as the top-level redStatusBarModifier: red status-bar strip, white100
     * navigation-bar strip, theme background inside.
     */
    @Composable get() = ((Modifier
                        .background(
                            color = MaterialTheme.colorScheme.redTopAppBarContainer
                        ))
        .statusBarsPadding()
                .background(
                    color = MaterialTheme.colorScheme.white100
                ))
        .navigationBarsPadding()
        .background(
            color = MaterialTheme.colorScheme.background,
        )

/**
 * colors of the status bar for the white theme
 */
val whiteStatusBarModifier: Modifier
    /**
     * Both the status-bar strip and the navigation-bar strip are white100, and the content inside
     * the paddings uses the theme background.
     */
    @Composable get() =
        ((Modifier
                            .background(
                                color = MaterialTheme.colorScheme.white100
                            ))
        .statusBarsPadding()
                    .background(
                        color = MaterialTheme.colorScheme.white100
                    ))
        .navigationBarsPadding()
            .background(
                color = MaterialTheme.colorScheme.background,
            )

/**
 * colors of the status bar for the white theme,
 * with nested scrolling connected to the receiver
 */
val TopAppBarScrollBehavior.whiteStatusBarModifier: Modifier
    /**
     * The nestedScroll connection and displayCutoutPadding come after the white chain, so the
     * cutout inset is taken inside the system-bar paddings and backgrounds rather than outside
     * them.
     */
    @Composable get() =
        (whiteStatusBarModifierExpandedCollapsed
                    .nestedScroll(nestedScrollConnection))
        .displayCutoutPadding()

/**
 * colors of the status bar for the white theme
 */
val whiteStatusBarModifierExpandedCollapsed: Modifier
    /**
     * Builds the same chain as whiteStatusBarModifier. The scroll-behavior extension above starts
     * from this one.
     */
    @Composable get() = ((Modifier
                        .background(
                            color = MaterialTheme.colorScheme.white100
                        ))
        .statusBarsPadding()
                .background(
                    color = MaterialTheme.colorScheme.white100
                ))
        .navigationBarsPadding()
        .background(
            color = MaterialTheme.colorScheme.background,
        )


/**
 * Thin wrapper that chooses the warning icon. With showIcon false, iconRes is null, and
 * InformationDialog then shows no image and does not use the description.
 */
@Composable
fun InformationWarningDialog(
    title: String,
    subtitle: String,
    buttonLabel: String,
    showIcon: Boolean = true,
    onCancelCallback: () -> Unit,
    onButtonClicked: () -> Unit
) {
    InformationDialog(
        title = title,
        subtitle = subtitle,
        iconRes = if (showIcon) R.drawable.ic_warning_yellow else null,
        iconContentDescription = stringResource(R.string.image_warning),
        buttonLabel = buttonLabel,
        onCancelCallback = onCancelCallback,
        onButtonClicked = onButtonClicked,
    )
}

/**
 * Gift-limit notice with no icon and no extra content. Cancel and the OK button go to separate
 * callbacks.
 */
@Composable
fun NoRemainingGiftDialog(
    onCancelCallback: () -> Unit,
    onButtonClicked: () -> Unit,
) {
    InformationDialog(
        title = stringResource(R.string.article_gift_limit_reached_dialog_title),
        subtitle = stringResource(R.string.article_gift_limit_reached_dialog_message),
        buttonLabel = stringResource(R.string.text_general_ok_uppercase),
        onCancelCallback = onCancelCallback,
        onButtonClicked = onButtonClicked,
    )
}

/**
 * A layout modifier that lets content spill past its parent's horizontal padding.
 * Constraints.offset adds twice the value to both min and max width; an infinite max stays
 * infinite. Example at density 2 with 32dp: 64px each side, so a max of 360px becomes 488px. The
 * reported width is larger than the parent allows, so Compose clamps it to 360 and centers the
 * placeable, which puts 64px beyond each edge. With 0.dp the constraints stay unchanged.
 */
@Composable
fun Modifier.overrideContentPadding(overrideValue: Dp): Modifier =
    layout { measurable, constraints ->
        // widen the constraints by the padding on both sides
        val newConstraints = constraints.offset(overrideValue.roundToPx() * 2, 0)
        measurable.measure(newConstraints).let { placeable ->
            layout(placeable.width, placeable.height) {
                placeable.place(0, 0)
            }
        }
    }

/**
 * On phones the override is 0.dp, so the layout step passes constraints through and content stays
 * inside the parent's padding. On tablets the content widens by overrideValue on each side.
 */
@Composable
fun Modifier.overrideContentPaddingIfTablet(overrideValue: Dp = 32.dp): Modifier =
    overrideContentPadding(if (AppCompositionLocals.isTablet.current) overrideValue else 0.dp)

/**
 * Emits one checkmark row plus a 12dp spacer per string in the array, straight into the caller's
 * layout with no wrapper. The rows stack only when the caller is a Column. The given modifier is
 * applied to every row, not to the group. An empty array emits nothing.
 */
@Composable
fun PaywallBullets(
    modifier: Modifier = Modifier,
) {
    val bullets = stringArrayResource(R.array.paywall_bullets)

    bullets.forEach {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.padding_12)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_checkmark),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.width_paywall_feature_icon))
                    .wrapContentHeight(),
                tint = MaterialTheme.colorScheme.green600
            )
            styledText(
                modifier = Modifier.padding(start = dimensionResource(R.dimen.padding_16)),
                text = it,
                style = Typography.tertiaryText,
                color = MaterialTheme.colorScheme.text
            )
        }
        // The spacer follows every row, the last one included, so callers see 12dp of space below
        // the list.
        Spacer(modifier = Modifier.height(height = 12.dp))
    }
}

/**
 * Cancel and the button both call goLoginCallback, so every way out of this dialog leads to the
 * same login handling.
 */
@Composable
fun SessionExpiredDialog(
    goLoginCallback: () -> Unit
) {
    InformationWarningDialog(
        title = stringResource(id = R.string.expired_session_dialog_title),
        subtitle = stringResource(id = R.string.expired_session_dialog_subtitle),
        buttonLabel = stringResource(id = R.string.expired_session_dialog_button),
        onCancelCallback = { goLoginCallback() },
        onButtonClicked = { goLoginCallback() }
    )
}

/**
 * Hosts SendBririRaDialog in a Material 2 modal sheet with empty screen content. Each sheet action
 * launches hide() in coroutineScope and returns at once. The positive and negative callbacks
 * therefore run while the hide animation is still starting, not after it ends. Cancel and
 * learn-more only hide the sheet and call nothing outside.
 */
@Composable
private fun BririRaBottomSheetDialog(
    modifier: Modifier,
    sheetState: ModalBottomSheetState,
    coroutineScope: CoroutineScope,
    onPositiveButtonClick: () -> Unit,
    onNegativeButtonClick: () -> Unit,
    contributedMonthsState: Int
) {
    // The trailing lambda is the screen content and is empty, so only the sheet and its scrim show
    // what this layout draws.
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
    // The message is the regular text, a newline, then the underlined link text with its
    // annotation. Example: if the regular text is 20 characters, the newline is index 20 and the
    // annotated range starts at 21. Taps at offsets 0 to 20 match no annotation.
    val annotatedString = buildAnnotatedString {
        // messageStyle is built inside the builder because it reads the composable color scheme.
        // buildAnnotatedString is inline, so the read happens during this composition.
        val messageStyle = Typography.tertiaryText.copy(color = MaterialTheme.colorScheme.dialogText)
        withStyle(messageStyle.toSpanStyle()) {
            append(stringResource(R.string.send_article_gift_dialog_message_regular_content))
            append("\n")
        }
        // The value stored under the tag is never read back. The tap handler only checks that an
        // annotation with this tag covers the tapped offset.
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
        // pop ends the range opened by pushStringAnnotation, so the tagged range covers exactly
        // the underlined text appended between them.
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
        positiveButtonText = stringResource(R.string.send_article_gift_dialog_positive_cta),
        negativeButtonText = stringResource(R.string.text_general_cancel_uppercase),
        onPositiveButtonClicked = onPositiveButtonClick,
        onNegativeButtonClicked = onNegativeButtonClick,
        onDialogCanceledClicked = onCancelButtonClick,
        onLinkClicked = { index ->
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
    // to Color.Transparent.
    val swipeColor: Color = if (swipeDismissState.dismissDirection == SwipeToDismissBoxValue.EndToStart) {
        backgroundColor
    } else {
        Color.Transparent
    }

    // The icon is drawn at the end edge, 16dp in, whatever the swipe direction. Only the
    // background color depends on the direction, so in other directions the white-tinted icon sits
    // on a transparent background.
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

/**
 * Gray colors mark the disabled state. The Row stays clickable either way and the enabled check
 * happens inside the handler, so a disabled button still takes taps but never calls onBackClicked.
 */
@Composable
fun BackButton(
    enabled: Boolean = true,
    onBackClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val iconTint = if (enabled) {
        MaterialTheme.colorScheme.onSurface
    } else {
        MaterialTheme.colorScheme.grey300
    }

    val textColor = if (enabled) {
        MaterialTheme.colorScheme.backButtonText
    } else {
        MaterialTheme.colorScheme.grey300
    }

    // The height is fixed to the accessibility-size dimension and the width wraps the 4dp spacers,
    // chevron and label.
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
        styledText(
            text = stringResource(id = R.string.label_top_bar_back),
            style = Typography.emphasisSubtitle,
            color = textColor
        )

        Spacer(modifier = Modifier.width(4.dp))
    }
}

/**
 * Meant as a start brush for fadingEdge. Under DstIn the content keeps as much opacity as the
 * brush has at each point, so it is hidden at the start edge and reaches fadeColor's alpha at 15%
 * of the width.
 */
@Composable
fun startFade(): Brush {
    // The gradient runs from Color.Transparent at the start edge to fadeColor at 15% of the width. The
    // remaining 85% stays fadeColor.
    return Brush.horizontalGradient(
        0f to Color.Transparent,
        0.15f to MaterialTheme.colorScheme.fadeColor,
    )
}

/**
 * Uses the warning icon because InformationWarningDialog shows it by default. Cancel and "try
 * again" go to separate callbacks.
 */
@Composable
fun SomethingWentWrongDialog(
    onCancelCallback: () -> Unit,
    onTryAgainClicked: () -> Unit
) {
    InformationWarningDialog(
        title = stringResource(R.string.text_general_something_went_wrong_title),
        subtitle = stringResource(R.string.text_general_something_went_wrong_subtitle),
        buttonLabel = stringResource(R.string.text_general_try_again_uppercase),
        onCancelCallback = onCancelCallback,
        onButtonClicked = onTryAgainClicked
    )
}

/**
 * The default sheetState's confirmValueChange returns isDismissable whatever the target value.
 * With isDismissable false, every state change that goes through that check is refused, so swipes
 * cannot move the sheet. Because a sheetState is always passed down, BottomSheetDialog's own
 * default state is never used from here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BasicPlayerDialog(
    modifier: Modifier = Modifier,
    title: String? = null,
    isFullScreen: Boolean = false,
    isDismissable: Boolean = true,
    properties: ModalBottomSheetProperties = ModalBottomSheetDefaults.properties,
    sheetState: SheetState = rememberModalBottomSheetState(confirmValueChange = { isDismissable }),
    onDismissRequest: () -> Unit,
    onCloseClick: () -> Unit,
    onContent: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Converts the window width from pixels to dp and uses it as the sheet's max width, so the
    // sheet is not held to the default cap. Example: a 1200px wide window at density 2 gives
    // 600dp.
    val contentScale = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.width.toDp() }
    val isDark = isSystemInDarkMode()
    val backgroundColor = MaterialTheme.colorScheme.backgroundColor
    val textColor = MaterialTheme.colorScheme.grey800

    // isDismissable is passed as isDismissible only for BottomSheetDialog's own uses; dismissal
    // through swipes is already set by the sheetState built above.
    BottomSheetDialog(
        modifier = modifier,
        title = title,
        // This version's sheet takes no isFullScreen, properties or onContent.
        isDismissible = isDismissable,
        containerColor = backgroundColor,
        contentColor = textColor,
        sheetState = sheetState,
        sheetMaxWidth = contentScale,
        onDismissRequest = onDismissRequest,
        onCloseClick = onCloseClick,
        content = {
            val view: View = LocalView.current
            (view.parent as? DialogWindowProvider)?.window?.let { window ->
                // Light system bar icons on a light theme, dark ones on a dark theme
                SideEffect {
                    // The insets controller is taken for the sheet's own dialog window, not the
                    // activity window, so these flags change only the bars drawn while the sheet
                    // is shown. SideEffect sets them again after every successful composition of
                    // the content. When the view's parent is not a DialogWindowProvider, the block
                    // is skipped and the flags stay as they were.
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
 * Takes plain Float numbers as dp. Spacer(8f, 0f) gives a space 8dp wide and 0dp tall; both
 * default to 0f. Calls with a modifier argument still resolve to the foundation Spacer, as the
 * body does.
 */
@Composable
fun Spacer(width: Float = 0f.dp.value, height: Float = 0f.dp.value) {
    Spacer(modifier = Modifier.size(width.dp, height.dp))
}

/**
 * Comment-subscription prompt built on the platform Dialog, so it gets that dialog's window and
 * dismiss handling rather than AppDialog's. Dismissing outside the buttons calls onCancelClick.
 * The buttons only report taps; closing the dialog is left to the caller.
 */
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
    // onDismissRequest fires on back press or a tap outside the column, and only onCancelClick is
    // told.
    Dialog(onDismissRequest = onCancelClick) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.backgroundColor)
                .padding(24.dp)
        ) {
            AppText(
                modifier = Modifier
                    .fillMaxWidth(),
                text = title,
                color = MaterialTheme.colorScheme.grey800,
                style = AppTypography.titleStyle,
                textAlign = TextAlign.Center,
            )
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
                    .padding(horizontal = 8.dp),
                text = message,
                style = AppTypography.bodyStyle,
                color = MaterialTheme.colorScheme.grey800,
                textAlign = TextAlign.Center,
            )
            // The login button and the 24dp space above it appear only for logged-out users.
            // Logged-in users get the message directly followed by the button row.
            if(!isLoggedIn) {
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
                // Both buttons have weight(1f), so they split the row width left after the 12dp
                // spacer into two equal halves.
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

/**
 * Material 3 modal sheet with a custom header in place of the drag handle. The default sheetState
 * does not skip the partially expanded state and asks returnFlag with isDismissible and the target
 * value before any change. The default dragHandle reads title, showHandleBar and onCloseClick;
 * Kotlin allows this because those parameters come earlier in the list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetDialog(
    modifier: Modifier = Modifier,
    title: String? = null,
    showHandleBar: Boolean = false,
    isDismissible: Boolean = true,
    shape: Shape = RoundedCornerShape(
        topStart = 16.dp,
        topEnd = 16.dp
    ),
    containerColor: Color = MaterialTheme.colorScheme.cardBackground,
    contentColor: Color = MaterialTheme.colorScheme.grey800,
    sheetState: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false,
        confirmValueChange = {
            returnFlag(isDismissible, it)
        }
    ),
    sheetMaxWidth: Dp = BottomSheetDefaults.SheetMaxWidth,
    onDismissRequest: () -> Unit,
    onCloseClick: () -> Unit,
    dragHandle: @Composable () -> Unit = {
        Column {
            // Header row: a centered title or optional bar takes all width left of the 40dp close
            // button, and a full-width divider sits under it.
            Row(
                modifier = Modifier.fillMaxWidth().padding(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title takes the remaining width through weight(1f) and is centered in it,
                // with 12dp on each side.
                if (title != null) {
                    AppText(
                        text = title,
                        style = MaterialTheme.typography.googleSansBoldTitleMedium(),
                        color = MaterialTheme.colorScheme.grey800,
                        modifier = Modifier.padding(horizontal = 12.dp).weight(1f),
                        textAlign = TextAlign.Center
                    )
                } else {
                    // offset moves the box 12dp toward the close button when drawn but does not
                    // change the width it takes in the row.
                    Box(
                        modifier = Modifier.weight(1f).offset(x = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Without a title, a small bar can be shown in its place
                        if (showHandleBar) {
                            Box(
                                modifier = Modifier
                                    .size(50.dp, 4.dp)
                                    .background(
                                        MaterialTheme.colorScheme.dragHandleColor,
                                        RoundedCornerShape(4.dp)
                                    )
                            )
                        }
                    }
                }
                // The close button calls only onCloseClick and does not touch sheetState or
                // onDismissRequest, so hiding the sheet is up to the caller.
                IconButton(
                    onClick = onCloseClick,
                    modifier = Modifier.size(40.dp)
                ) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }
            // The divider is inset 16dp from both sides and drawn in the theme's divider color.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.dividerColor
            )
        }
    },
    content: @Composable ColumnScope.() -> Unit,
) {
    // Passes every setting straight to ModalBottomSheet. content runs in a ColumnScope under the
    // header.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        sheetMaxWidth = sheetMaxWidth,
        shape = shape,
        containerColor = containerColor,
        contentColor = contentColor,
        dragHandle = dragHandle,
        content = content,
    )
}

/**
 * Material 2 sheet layout with screenContent behind it. The default state starts Hidden, so the
 * sheet shows only when the caller drives a state it passed in. With the default state nothing
 * here can open it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheetDialogScaffold(
    modifier: Modifier = Modifier,
    sheetState: ModalBottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden),
    dialogContent: @Composable ColumnScope.() -> Unit,
    screenContent: @Composable () -> Unit
) {

    val containerColor = MaterialTheme.colorScheme.background
    // Only the top corners are rounded; the bottom corners stay square because the sheet rises
    // from the bottom edge.
    val cornerShape = RoundedCornerShape(
        topStart = dimensionResource(id = R.dimen.corner_radius_8),
        topEnd = dimensionResource(id = R.dimen.corner_radius_8),
        bottomStart = 0.dp,
        bottomEnd = 0.dp
    )
    val surfaceColor = MaterialTheme.colorScheme.grey100

    // scrimColor covers screenContent while the sheet is visible. Colors come from the Material 3
    // scheme even though the layout is Material 2.
    ModalBottomSheetLayout(
        sheetContent = dialogContent,
        modifier = modifier,
        sheetState = sheetState,
        sheetShape = cornerShape,
        sheetBackgroundColor = containerColor,
        scrimColor = surfaceColor,
        content = screenContent
    )
}

/**
 * Newsletter sign-up paywall with the same layout as RaldaNixExpiredDialog, plus a benefit label.
 * The message string is formatted with newsletterName. Only onCancelCallback is given to
 * DialogContainer, with dismissible true. The subscribe and login callbacks just report taps.
 */
@Composable
fun SubscribeToSignUpDialog(
    newsletterName: String,
    showLogin: Boolean,
    onLoginClick: () -> Unit,
    onSubscribeToSignUpClick: () -> Unit,
    onCancelCallback: () -> Unit
) {
    DialogContainer(dismissible = true, onCancelCallback = onCancelCallback) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            styledText(
                text = stringResource(id = R.string.newsletters_subscribe_to_signup_dialog_title),
                style = Typography.displayAccent,
                color = MaterialTheme.colorScheme.grey700,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            styledText(
                text = stringResource(
                    id = R.string.newsletters_subscribe_to_signup_dialog_message,
                    newsletterName
                ),
                style = Typography.titleAlt,
                color = MaterialTheme.colorScheme.grey700,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            styledText(
                text = stringResource(id = R.string.newsletters_subscribe_to_signup_dialog_benefit_label),
                style = Typography.titleAlt,
                color = MaterialTheme.colorScheme.grey700,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            PaywallBullets()
            Spacer(modifier = Modifier.height(12.dp))

            PrimaryButton(
                onClick = onSubscribeToSignUpClick,
                text = stringResource(id = R.string.button_paywall_subscription_plans_uppercase),
                backgroundColor = MaterialTheme.colorScheme.buttonBackgroundRedWhite,
                modifier = Modifier.padding(vertical = 12.dp)
            )
        }
        // The login prompt appears only when showLogin is true.
        if (showLogin) {
            HaveAnAccountLoginCta(onLoginClicked = onLoginClick)
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Flow: isOpen starts false and is shared with shouldDismissToStart, together with offset,
 * whenever the dismiss state asks for confirmation. Once isOpen is true, AnimatedVisibility
 * shrinks the row toward its end and fades it out over durationMillis. At the same time the effect
 * waits the same durationMillis and then calls onAction(item). With the 500ms default, the
 * callback fires as the exit animation ends. enabled false hides the row without calling onAction.
 */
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
    // Both states are remembered per call site and not keyed on item, so they stay with this
    // position in the composition if a different item is passed here later.
    val isOpen = remember { mutableStateOf(false) }
    val offset = remember { mutableStateOf(0f) }

    // remember(threshold) builds a new lambda only when threshold changes. The two states it
    // captures are remembered and keep their identity across recompositions.
    val confirm: (DismissValue) -> Boolean = remember(threshold) {
        { value ->
            shouldDismissToStart(offset, threshold, isOpen, value)
        }
    }

    val dismissState = rememberDismissState(confirmStateChange = confirm)

    // The effect restarts whenever isOpen changes. When it is false it does nothing. When it turns
    // true it waits and then calls onAction; if isOpen goes back to false during the wait, the
    // effect is cancelled and onAction is not called.
    LaunchedEffect(isOpen.isStateEnabled) {
        if (isOpen.isStateEnabled) {
            delay(durationMillis.toLong())
            onAction(item)
        }
    }

    // The exit animation uses tween(durationMillis) for the shrink, the same length as the delay
    // before onAction. The fade uses its own default spec.
    AnimatedVisibility(
        visible = (!isOpen.isStateEnabled && enabled),
        exit = shrinkHorizontally(
            animationSpec = tween(durationMillis),
            shrinkTowards = Alignment.End
        ) + fadeOut()
    ) {
        // Only end-to-start swipes are allowed. The threshold is a fraction of the distance to the
        // dismissed anchor, so with 0.5f on a 400px row the drag must pass 200px. The background
        // gets offset and dismissState, keeping the shared offset in step with the swipe.
        SwipeToDismiss(
            state = dismissState,
            directions = setOf(DismissDirection.EndToStart),
            dismissThresholds = { _ -> FractionalThreshold(threshold) },
            background = SwipeActionStateUpdater(offset, dismissState),
            dismissContent = SwipeActionContent(content, item as T)
        )
    }
}

/**
 * Unpacks url, caption, focal points and auth token from the image and forwards them by position
 * with the display settings. The argument order must match the other CoilImage overload's
 * parameter list.
 */
@Composable
fun CoilImage(
    image: Article.Media.Image,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    context: Context = LocalContext.current,
    orientation: Int? = null,
    transform: Boolean = false
) = CoilImage(
    image.url,
    image.caption,
    modifier,
    image.focalPoints,
    image.authToken,
    contentScale,
    context,
    orientation,
    transform
)

/**
 * A plain alias for value: reads and writes go straight through, so reading it in composition or
 * as an effect key subscribes to the state like reading value.
 */
private var MutableState<Boolean>.isStateEnabled: Boolean
    get() = value
    set(v) {
        value = v
    }

/**
 * Confirmation dialog whose message can carry tappable spans. isOpen false emits nothing. The
 * dialog does not interpret taps on the message: onLinkClicked gets the character offset of every
 * tap, and the caller decides whether that offset is a link.
 */
@Composable
fun ConfirmationDialog(
    title: String,
    message: AnnotatedString,
    positiveButtonText: String,
    negativeButtonText: String,
    isOpen: Boolean = true,
    onPositiveButtonClicked: () -> Unit,
    onNegativeButtonClicked: () -> Unit,
    onDialogCanceledClicked: () -> Unit,
    onLinkClicked: (Int) -> Unit
) {
    if (isOpen) DialogContainer(
        onCancelCallback = onDialogCanceledClicked
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.dialogBackground)
                .padding(dimensionResource(R.dimen.padding_24)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            styledText(
                text = title,
                style = Typography.tertiaryLarge,
                color = MaterialTheme.colorScheme.grey800,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            // ClickableText passes the offset of the tapped character, from 0 to the message
            // length minus one, on any tap inside the text, links or not.
            ClickableText(
                text = message,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.padding_24))
                    .padding(horizontal = dimensionResource(R.dimen.padding_8)),
                style = Typography.secondaryText.copy(
                    color = MaterialTheme.colorScheme.grey800,
                    textAlign = TextAlign.Center
                ),
                onClick = onLinkClicked
            )

            // Each button has weight(1f) and a spacer sits between them, so the row is split into
            // two equal buttons. The test tags are the same as in confirmationDialog below.
            Row(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.padding_24))
                    .padding(horizontal = dimensionResource(R.dimen.padding_8))
                    .padding(bottom = dimensionResource(R.dimen.padding_16)),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                OutlinedButton(
                    onClick = onNegativeButtonClicked,
                    text = negativeButtonText,
                    modifier = Modifier.testTag("dialog_cancel_button").weight(1f)
                )

                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.padding_12)))
                PrimaryButton(
                    onClick = onPositiveButtonClicked,
                    text = positiveButtonText,
                    modifier = Modifier.testTag("dialog_confirm_button").weight(1f)
                )
            }
        }
    }
}

/**
 * Tab label with a selection underline. isSubscribed picks 8dp or 64dp; the value goes into
 * padding(horizontal), so it is applied on both sides. The whole column is the tap target and
 * calls onTabSelected. A selected tab adds a 5dp indicator under the text, so it is 5dp taller
 * than an unselected one unless the parent fixes the height.
 */
@Composable
fun TabItem(
    isSubscribed: Boolean = true,
    text: String,
    isSelected: Boolean,
    modifier: Modifier,
    onTabSelected: () -> Unit
) {
    val padding72 = dimensionResource(R.dimen.padding_72)
    val padding64 = dimensionResource(R.dimen.padding_64)
    val padding32 = dimensionResource(R.dimen.padding_32)
    val padding16 = dimensionResource(R.dimen.padding_16)
    val padding8 = dimensionResource(R.dimen.padding_8)
    // leftPadding is applied as horizontal padding, so on both the left and the right.
    val leftPadding = if (isSubscribed) padding8 else padding64

    Box(
        modifier = modifier.padding(horizontal = leftPadding)
    ) {
        Column(
            modifier = Modifier
                .wrapContentWidth()
                .fillMaxWidth()
                .padding(horizontal = padding8)
                .clickable { onTabSelected.invoke() },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Selected tabs use grey800 text; others use unselectedTabText and get no indicator.
            val tabTextColor = if (isSelected) {
                MaterialTheme.colorScheme.grey800
            } else {
                MaterialTheme.colorScheme.unselectedTabText
            }
            Text(
                text = text,
                modifier = Modifier.padding(vertical = padding16),
                color = tabTextColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.boldLabel
            )
            // Indicator line under the selected tab
            if (isSelected) {
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 5.dp,
                    color = MaterialTheme.colorScheme.tabIndicator
                )
            }
        }
    }
}

/**
 * Plain-text version of ConfirmationDialog: the message is a String with no tap handling, and the
 * title and message both use dialogText color. isVisible false emits nothing. The buttons only
 * report taps; the dialog does not close itself.
 */
@Composable
fun confirmationDialog(
    title: String,
    message: String,
    positiveButtonText: String,
    negativeButtonText: String,
    isVisible: Boolean = true,
    onPositiveButtonClicked: () -> Unit,
    onNegativeButtonClicked: () -> Unit,
    onDialogCanceledClicked: () -> Unit,
) {
    // DialogContainer gets only the cancel handler. Confirm and cancel taps go to their own
    // callbacks.
    if (isVisible) DialogContainer(onCancelCallback = onDialogCanceledClicked) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.dialogBackground)
                .padding(dimensionResource(R.dimen.padding_24)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            styledText(
                text = title,
                style = theme.AppTypography.title,
                color = MaterialTheme.colorScheme.dialogText,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            styledText(
                text = message,
                style = theme.AppTypography.body,
                color = MaterialTheme.colorScheme.dialogText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.padding_24))
                    .padding(horizontal = dimensionResource(R.dimen.padding_8)),
                textAlign = TextAlign.Center
            )

            Row(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.padding_24))
                    .padding(horizontal = dimensionResource(R.dimen.padding_8))
                    .padding(bottom = dimensionResource(R.dimen.padding_16)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Same test tags as ConfirmationDialog, so both dialogs answer to the same tag
                // lookups in tests.
                OutlinedButton(
                    onClick = { onNegativeButtonClicked() },
                    text = negativeButtonText,
                    modifier = Modifier
                        .testTag("dialog_cancel_button")
                        .weight(1f)
                )

                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.padding_12)))

                PrimaryButton(
                    onClick = { onPositiveButtonClicked() },
                    text = positiveButtonText,
                    modifier = Modifier
                        .testTag("dialog_confirm_button")
                        .weight(1f)
                )
            }
        }
    }
}

/**
 * Anchored popup built on DropdownMenu: visible while isVisible is true, with a close row above
 * the given content. The menu's width comes from the elevation argument. Outside taps and back
 * press call onDismissRequest, and the close icon calls onCloseClick, so callers handle both to
 * hide it.
 */
@Composable
fun toolTipDialog(
    isVisible: Boolean,
    elevation: Dp,
    modifier: Modifier = Modifier,
    onCloseClick: () -> Unit,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit
) {
    // Close button shown above the tooltip content
    val closeButton: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.End
        ) {
            // The icon button's container color is set to the tooltip background, so the button
            // blends into the menu.
            IconButton(
                onClick = onCloseClick,
                colors = IconButtonDefaults.iconButtonColors()
                    .copy(containerColor = MaterialTheme.colorScheme.tooltipBackground)
            ) {
                Icon(imageVector = Icons.Filled.Close, contentDescription = null)
            }
        }
    }

    DropdownMenu(
        expanded = isVisible,
        onDismissRequest = onDismissRequest,
        modifier = modifier
            .width(elevation)
            .background(MaterialTheme.colorScheme.tooltipBackground),
        shape = RoundedCornerShape(16.dp)
    ) {
        closeButton()
        content()
    }
}

/**
 * TopAppBarState keeps heightOffset between heightOffsetLimit, which is negative, and 0. The 100F
 * written here is clamped to 0, which leaves the bar fully expanded with collapsedFraction 0.
 */
fun TopAppBarScrollBehavior.scrollToEnd() {
    state.heightOffset = 100F
}

/**
 * A reusable Error Screen.
 *
 * Displays an error message inside a box.
 *
 * @param errorMessage The error message to display.
 * @param modifier Modifier applied to the layout.
 * @param contentAlignment The alignment within the box.
 * @param textStyle Style for the text in the error message.
 */
@Composable
fun ErrorScreen(
    errorMessage: String,
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    textStyle: TextStyle = TextStyles.body.copy(color = MaterialTheme.colorScheme.errorTextColor)
) {
    // The default textStyle is built from TextStyles.body with the error color on each
    // composition. EmptyScreen passes plain TextStyles.body, so its message does not get the error
    // color.
    Box(
        modifier = modifier,
        contentAlignment = contentAlignment
    ) {
        Text(
            text = errorMessage,
            style = textStyle
        )
    }
}

/**
 * A reusable Empty State screen.
 *
 * Displays an empty message, centered by default.
 *
 * @param message The empty message to display.
 * @param modifier Modifier applied to the layout.
 * @param contentAlignment The alignment within the box.
 * @param textStyle Style for the text in the message.
 */
@Composable
fun EmptyScreen(
    message: String,
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    textStyle: TextStyle = TextStyles.body
) = ErrorScreen(message, modifier, contentAlignment, textStyle)

/**
 * Gradient that keeps the content up to 85% of the width and fades it out towards the end.
 */
@Composable
fun endFade(): Brush = Brush.horizontalGradient(
    0.85F to MaterialTheme.colorScheme.edgeFadeColor,
    1.0F to Color.Transparent
)

/**
 * Draws a fading edge overlay on a composable element.
 *
 * @receiver The `Modifier` to extend.
 * @param startBrush The brush used for the start of the fade.
 * @param endBrush The brush used for the end of the fade.
 */
@Composable
fun Modifier.fadingEdge(
    startBrush: Brush?,
    endBrush: Brush?,
): Modifier = this.then(
    Modifier
        .graphicsLayer { applyAlphaLayer(this) }
        .drawWithContent { drawOverlays(startBrush, endBrush) }
)

/**
 * Applies the alpha layer.
 *
 * @receiver The `GraphicsLayerScope` to apply the alpha.
 */
private fun applyAlphaLayer(
    layerScope: GraphicsLayerScope,
): Unit = with(receiver = layerScope) { alpha = 0.99F }

/**
 * Switch drawn on a canvas: a track, an animated thumb outline and an animated knob.
 */
@Composable
fun CustomSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?
) {
    // controlPadding is the thumb's start x when unchecked and its top y, and also the track's
    // start x.
    val controlPadding: Dp = dimensionResource(R.dimen.no_dp)
    val controlWidth = dimensionResource(R.dimen.custom_switch_width)
    val controlHeight = dimensionResource(R.dimen.custom_switch_height)
    val controlStroke = dimensionResource(R.dimen.stroke_2)
    val controlColor: Color =
        if (checked) MaterialTheme.colorScheme.switchCheckedColor else MaterialTheme.colorScheme.switchUncheckedColor
    val knobColor = MaterialTheme.colorScheme.background
    val trackHeight = dimensionResource(R.dimen.custom_switch_track_height)
    val controlRadius =
        dimensionResource(R.dimen.custom_switch_track_radius)
    val controlSize = dimensionResource(R.dimen.custom_switch_thumb_size)
    // halfHeight is the basis for the thumb's corner radius and the knob radius. Example: with a
    // 24dp height and a 2dp stroke, the knob radius is 12 - 1 = 11dp, so the knob sits inside the
    // stroked outline.
    val halfHeight = controlHeight / 2
    // Animates the thumb outline's left edge. Checked: controlWidth - controlSize, so its right
    // edge meets the end of the canvas. Unchecked: controlPadding. Example: width 48dp and thumb
    // 24dp give 24dp when checked. The density is read during composition, so a new target is set
    // on each recomposition.
    val controlOffset = animateFloatAsState(
        targetValue = if (checked) {
            with(LocalDensity.current) { (controlWidth - controlSize).toPx() }
        } else {
            with(LocalDensity.current) { controlPadding.toPx() }
        },
        label = ""
    )
    // Animates the knob center between halfHeight and controlWidth - halfHeight, for example 12dp
    // and 36dp for a 48 by 24dp canvas. Both animations use the default spring and get new targets
    // in the same composition, so the knob and the outline move together.
    val knobCenterX = animateFloatAsState(
        targetValue = with(LocalDensity.current) {
            if (
                checked
            ) (controlWidth - halfHeight).toPx() else halfHeight.toPx()
        },
        label = ""
    )

    // A tap anywhere in the Row calls onCheckedChange with the opposite of checked. The switch
    // never flips itself: the caller must pass the new checked value back. With a null callback,
    // taps do nothing.
    val controlPointerAction = PointerInputEventHandler {
        detectTapGestures(
            onTap = { onCheckedChange?.invoke(!checked) }
        )
    }

    // Draws three layers in order: the track, the stroked thumb outline, then the filled knob on
    // top. The track starts trackHeight down from the top and is trackHeight tall. The outline's
    // top is at controlPadding. The knob is centered on the canvas height. All sizes convert from
    // dp to px inside the draw scope.
    val controlDraw: DrawScope.() -> Unit = {
        // Draw the main track (rounded rectangle)
        drawRoundRect(
            color = controlColor,
            topLeft = Offset(controlPadding.toPx(), trackHeight.toPx()),
            size = Size(controlWidth.toPx(), trackHeight.toPx()),
            cornerRadius = CornerRadius(
                controlRadius.toPx(),
                controlRadius.toPx()
            )
        )

        // Draw the thumb outline (stroked rounded rectangle)
        drawRoundRect(
            color = controlColor,
            topLeft = Offset(
                controlOffset.value,
                controlPadding.toPx()
            ),
            size = Size(
                controlSize.toPx(),
                controlSize.toPx()
            ),
            cornerRadius = CornerRadius(
                halfHeight.toPx(),
                halfHeight.toPx()
            ),
            style = Stroke(width = controlStroke.toPx())
        )

        // Draw the knob (circle)
        drawCircle(
            color = knobColor,
            radius = (halfHeight - controlStroke / 2f).toPx(),
            center = Offset(
                knobCenterX.value,
                size.height / 2f
            )
        )
    }


    // The Row is at least the accessibility size in both directions and centers the smaller
    // canvas, so the tap area can be bigger than the drawn switch.
    Row(
        modifier = Modifier.defaultMinSize(
            minWidth = dimensionResource(R.dimen.actionable_a11y_size),
            minHeight = dimensionResource(R.dimen.actionable_a11y_size)
        ).pointerInput(Unit, controlPointerAction),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The canvas is controlWidth by controlHeight, so size.height / 2 in the draw block equals
        // halfHeight in pixels.
        Canvas(
            modifier = Modifier.size(controlWidth, controlHeight),
            onDraw = controlDraw
        )
    }

}

/**
 * Restart notice without the warning icon. Cancel and the button both call restartCallback, so the
 * dialog cannot be left any other way.
 */
@Composable
fun ForceAppRestartDialog(
    restartCallback: () -> Unit
) {
    InformationWarningDialog(
        title = stringResource(R.string.force_restart_dialog_title),
        subtitle = stringResource(R.string.force_restart_dialog_subtitle),
        buttonLabel = stringResource(R.string.force_restart_dialog_button),
        showIcon = false,
        onCancelCallback = { restartCallback() },
        onButtonClicked = { restartCallback() }
    )
}

// Draws the content first, then each optional brush over it with the same blend mode.
fun ContentDrawScope.drawOverlays(
    first: Brush?,
    second: Brush?
) {
    // Content is drawn first so each brush then works on those pixels. With DstIn, each pixel
    // keeps the content multiplied by the brush's alpha at that point. Example: under endFade with
    // an opaque edgeFadeColor, a pixel at 92.5% of the width keeps about half its opacity. This
    // clears only this element's pixels because fadingEdge puts it in its own layer with alpha
    // 0.99.
    drawContent()
    first?.let {
        drawRect(it, blendMode = BlendMode.DstIn)
    }
    // The second brush works on what the first one left, so where both fade, their alphas
    // multiply. A null brush is skipped.
    second?.let {
        drawRect(it, blendMode = BlendMode.DstIn)
    }
}
