@file:OptIn(ExperimentalMaterial3Api::class)

package ui.compose.common

import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.telravex.headliner.R

import app.article.mapper.SystemBarColor
import app.article.mapper.applySystemUi
import app.article.mapper.isSystemInDarkMode
import app.ui.theme.Typography
import app.ui.theme.getButtonBackgroundRedWhite
import app.ui.theme.getGrey700
import app.ui.theme.getGrey800
import app.ui.theme.getPuzzleScreenBackground
import app.util.findHomeActivity

// Color matrix that inverts the RGB channels and keeps alpha unchanged.
@JvmField
val invertColorMatrix = floatArrayOf(
	-1f, 0f, 0f, 0f, 255f,
	0f, -1f, 0f, 0f, 255f,
	0f, 0f, -1f, 0f, 255f,
	0f, 0f, 0f, 1f, 0f
)

@Composable
fun frontSectionRedesignedTopAppBarScrollBehavior(): TopAppBarScrollBehavior {
	val context = LocalContext.current
	val isDark = isSystemInDarkMode()

	// This uses the same snap spring as frontSectionTopAppBarScrollBehavior, so both app bars
	// settle alike.
	val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(
		snapAnimationSpec = spring(stiffness = 200f),
	)

	val activity = context.findHomeActivity()
	if (activity != null) {
		// This runs directly in composition rather than in an effect, so it repeats on every
		// recomposition. Black is used whatever the collapse state. Nothing happens when no home
		// activity is found.
		applySystemUi(activity, isDark, SystemBarColor.BLACK)
	}

	return scrollBehavior
}

@Composable
fun frontSectionTopAppBarScrollBehavior(): TopAppBarScrollBehavior {
	val context = LocalContext.current
	val isDark = isSystemInDarkMode()

	val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(
		snapAnimationSpec = spring(stiffness = 200f),
	)

	// Status bar icons follow the app bar: black once fully collapsed, white otherwise.
	LaunchedEffect(scrollBehavior.state.collapsedFraction) {
		// The effect restarts on every change of collapsedFraction, so system bars are reapplied
		// throughout a scroll. Only exactly 1f counts as collapsed, so 0.99f still gives white.
		// Without a home activity nothing is applied.
		val activity = context.findHomeActivity()
		if (activity != null) {
			applySystemUi(
				activity,
				isDark,
				if (scrollBehavior.state.collapsedFraction == 1f) SystemBarColor.BLACK else SystemBarColor.WHITE
			)
		}
	}

	return scrollBehavior
}

val TopAppBarScrollBehavior.greyStatusBarModifier: Modifier
	/**
	 * nestedScroll lets child scrolling collapse and expand the app bar. navigationBarsPadding
	 * comes last so content stays clear of the navigation bar.
	 */
	@Composable get() = greyStatusBarModifierExpandedCollapsed
		.nestedScroll(nestedScrollConnection)
		.navigationBarsPadding()

@Composable
fun RaldaNixExpiredDialog(
	isLoggedIn: Boolean,
	onLoginClick: () -> Unit,
	onRegisterClick: () -> Unit,
	onSubscribeClick: () -> Unit,
	onCancelCallback: () -> Unit
) {
	// A tap outside dismisses this dialog through onCancelCallback.
	AppDialog(dismissOnClickOutside = true, onDismiss = onCancelCallback) {
		Column(
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 24.dp),
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			AppText(
				text = stringResource(R.string.expired_article_gift_paywall_dialog_title),
				style = Typography.titleStyle,
				color = MaterialTheme.colorScheme.getGrey800(),
				modifier = Modifier.fillMaxWidth(),
				textAlign = TextAlign.Center
			)
			Spacer(Modifier.height(24.dp))
			AppText(
				text = stringResource(R.string.text_paywall_subtitle),
				style = Typography.bodyStyle,
				color = MaterialTheme.colorScheme.getGrey800(),
				textAlign = TextAlign.Center
			)
			Spacer(Modifier.height(24.dp))
			paywallBullets()
			Spacer(Modifier.height(12.dp))
			PrimaryButton(
				onClick = onSubscribeClick,
				text = stringResource(R.string.button_paywall_subscription_plans_uppercase),
				modifier = Modifier.padding(vertical = 12.dp),
				backgroundColor = MaterialTheme.colorScheme.getButtonBackgroundRedWhite()
			)
		}
		// These buttons sit outside the Column, so its 24dp horizontal padding does not apply to
		// them. Logged-in users see only the subscribe button.
		if (!isLoggedIn) {
			LoginRegisterButtons(onLoginClick, onRegisterClick)
		}
		Spacer(Modifier.height(24.dp))
	}
}

val greyStatusBarModifierExpandedCollapsed: Modifier
	/**
	 * Each background placed before a padding also paints the inset area that padding reserves.
	 * The status bar and cutout strips get the puzzle background, and only the final background
	 * fills the area inside both insets.
	 */
	@Composable get() = Modifier
		.background(MaterialTheme.colorScheme.getPuzzleScreenBackground())
		.statusBarsPadding()
		.background(MaterialTheme.colorScheme.getPuzzleScreenBackground())
		.displayCutoutPadding()
		.background(MaterialTheme.colorScheme.background)

val TopAppBarScrollBehavior.redStatusBarModifier: Modifier
	/**
	 * The modifier switches only at exactly 1f. Both branches attach nestedScrollConnection, so
	 * scrolling keeps driving the app bar state.
	 */
	@Composable get() = (
		if (state.collapsedFraction == 1f) {
			redStatusBarModifierCollapsed.nestedScroll(nestedScrollConnection)
		} else {
			redStatusBarModifierExpanded.nestedScroll(nestedScrollConnection)
		}
	).navigationBarsPadding()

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
	AppDialog(onDismiss = onCancelCallback) {
		Column(
			modifier = Modifier
				.padding(dimensionResource(R.dimen.padding_24))
				.fillMaxWidth(),
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			AppText(
				text = title,
				style = Typography.titleStyle.copy(),
				color = MaterialTheme.colorScheme.getGrey700(),
				modifier = Modifier.align(Alignment.CenterHorizontally),
				textAlign = TextAlign.Center
			)
			AppText(
				text = subtitle,
				style = Typography.bodyStyle,
				color = MaterialTheme.colorScheme.getGrey700(),
				modifier = Modifier
					.padding(top = dimensionResource(R.dimen.padding_24))
					.align(Alignment.CenterHorizontally),
				textAlign = TextAlign.Center
			)
			// The icon is drawn only when iconRes is given. A null description leaves it without
			// an accessibility label.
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
			// Optional content follows the button inside the padded Column.
			extraContent?.invoke()
		}
	}
}
