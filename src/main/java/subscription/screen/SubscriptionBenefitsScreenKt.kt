/*
 * Builds, with Jetpack Compose, a screen that lists subscription benefits and leads the user on to
 * buying a subscription. subscriptionBenefitsScreen wraps the content in a Scaffold with a back
 * top bar and a bottom row whose continue action navigates to the BuySubscription route. It also
 * reports a page view to SubscriptionViewModel under the screen title. The area between the bars
 * comes from BoxWithConstraintsCompose, which passes a height to subscriptionBenefitsContent. That
 * function reads the feature strings from a string array and lays out a logo, title, subtitle and
 * one featureSubscriptionText row per string, with spacing chosen by orientation and the compact
 * flag.
 */
package subscription.screen

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.navigation.BackTopAppBarNoActions
import com.telravex.headliner.R
import app.article6.SubscriptionViewModel
import app.ui.theme.Typography
import app.ui.theme.grey300
import app.ui.theme.red500
import register.HaveAccountRowWithContinueButton
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.BoxWithConstraintsCompose

/**
 * One benefit row: a small checkmark icon tinted red500, then the feature text 16-padding to its
 * right, both centred vertically in a full-width row. The icon has a null contentDescription, so
 * accessibility services treat it as decorative and read only the text.
 */
@Composable
fun featureSubscriptionText(featureText: String) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = painterResource(id = R.drawable.ic_checkmark),
            contentDescription = null,
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.padding_8))
                .size(dimensionResource(id = R.dimen.size_icon_small)),
            tint = MaterialTheme.colorScheme.red500
        )
        Text(
            text = featureText,
            modifier = Modifier.padding(start = dimensionResource(id = R.dimen.padding_16)),
            style = Typography.titleStyle
        )
    }
}

/**
 * List of static features
 * */
@Composable
fun subscriptionBenefitsContent(compact: Boolean = false, onContinueClick: () -> Unit, modifier: Modifier = Modifier) {
    // The benefits come from the subscriptions_features string array and are shown in the order
    // the array defines them; an empty array leaves the list column with no rows.
    val features = stringArrayResource(id = R.array.subscriptions_features)
    val smallPadding = dimensionResource(id = R.dimen.padding_8)
    val regularPadding = dimensionResource(id = R.dimen.padding_16)
    val mediumPadding = dimensionResource(id = R.dimen.padding_24)
    val largePadding = dimensionResource(id = R.dimen.padding_32)
    val largePaddingContent = dimensionResource(id = R.dimen.padding_64)
    val extraLargePadding = dimensionResource(id = R.dimen.padding_72)
    val maxPadding = dimensionResource(id = R.dimen.padding_100)

    // Orientation is read from LocalConfiguration, so a rotation that updates the configuration
    // recomposes into the other branch. Landscape uses tighter spacing: 16 vertical padding around
    // the column, no top padding on the logo, and a 16 gap above the title instead of 64.
    if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // Padding is applied before verticalScroll, so it stays fixed outside the scrolling area.
        // Scrolling lets the content run past the height the caller sets through modifier instead
        // of being clipped.
        Column(
            modifier = modifier
                .padding(vertical = regularPadding)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Logo image
            Image(
                painter = painterResource(id = R.drawable.ic_tgam_logo_wide),
                contentDescription = stringResource(id = R.string.image_tgam_home_icon),
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.size_login_tgam_icon))
                    .align(Alignment.CenterHorizontally)
            )
            Text(
                text = stringResource(id = R.string.label_subscription_step_one_title),
                modifier = Modifier
                    .padding(top = regularPadding)
                    .align(Alignment.CenterHorizontally),
                style = Typography.headingLarge
            )

            // The compact flag changes only this gap and the gap above the list in this branch:
            // padding_8 when true, padding_24 otherwise.
            Text(
                text = stringResource(id = R.string.label_subscription_step_one_subtitle),
                modifier = Modifier
                    .padding(top = if (compact) smallPadding else mediumPadding)
                    .align(Alignment.CenterHorizontally),
                style = Typography.titleStyle,
                textAlign = TextAlign.Center
            )
            // This is the list of feature
            Column(
                modifier = Modifier
                    .padding(top = if (compact) smallPadding else mediumPadding),
                verticalArrangement = Arrangement.spacedBy(mediumPadding),
                horizontalAlignment = Alignment.Start,
            ) {
                // spacedBy(mediumPadding) puts a padding_24 gap between rows but none before the
                // first row, so three features give two gaps.
                features.forEach {
                    featureSubscriptionText(featureText = it)
                }
            }
        }
    } else {
        // In portrait, the logo and the title each get a padding_64 top gap, and the list always
        // starts padding_32 below the subtitle, whatever compact is.
        Column(
            modifier = modifier
                .padding(vertical = smallPadding)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Logo image
            Image(
                painter = painterResource(id = R.drawable.ic_tgam_logo_wide),
                contentDescription = stringResource(id = R.string.image_tgam_home_icon),
                modifier = Modifier
                    .padding(top = largePaddingContent)
                    .size(dimensionResource(id = R.dimen.size_login_tgam_icon))
                    .align(Alignment.CenterHorizontally)
            )
            Text(
                text = stringResource(id = R.string.label_subscription_step_one_title),
                modifier = Modifier
                    .padding(top = largePaddingContent)
                    .align(Alignment.CenterHorizontally),
                style = Typography.headingLarge
            )

            // As in landscape, compact picks padding_8 or padding_24 above the subtitle.
            Text(
                text = stringResource(id = R.string.label_subscription_step_one_subtitle),
                modifier = Modifier
                    .padding(top = if (compact) smallPadding else mediumPadding)
                    .align(Alignment.CenterHorizontally),
                style = Typography.titleStyle,
                textAlign = TextAlign.Center
            )
            // This is the list of feature
            Column(
                modifier = Modifier
                    .padding(top = largePadding),
                verticalArrangement = Arrangement.spacedBy(mediumPadding),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each string becomes one featureSubscriptionText row, spaced the same way as in
                // the landscape branch.
                features.forEach {
                    featureSubscriptionText(featureText = it)
                }
            }
        }
    }
}

/**
 * The view model comes from Hilt unless a caller passes one, which lets tests or previews supply
 * their own instance.
 */
@Composable
fun subscriptionBenefitsScreen(navController: NavController, viewModel: SubscriptionViewModel = hiltViewModel()) {
    val subscribeLabel = stringResource(R.string.label_navigation_subscribe)
    // The title is held in remembered state seeded from the subscribe label. The top bar and the
    // page-view call both read it, so they report the same text. Because remember has no key, the
    // first value is kept across recompositions.
    var title by remember { mutableStateOf(subscribeLabel) }
    // The effect is keyed on Unit, so recomposition does not restart it; it tracks whatever title
    // holds when the effect starts.
    ConfigChangeSafeLaunchedEffect(Unit) {
        viewModel.trackPageView(title)
    }
    // Modifier order matters here. grey300 is drawn over the full size, systemBarsPadding then
    // insets the rest, and the theme background fills only the inset area, so the grey shows just
    // behind the system bars. Both the bottom bar's continue button and the content's continue
    // callback navigate to BuySubscription.baseRoute.
    Scaffold(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.grey300)
            .systemBarsPadding()
            .background(MaterialTheme.colorScheme.background),
        topBar = {
            BackTopAppBarNoActions(
                title = title,
                navController = navController
            )
        },
        bottomBar = {
            HaveAccountRowWithContinueButton(
                false,
                onLoginClicked = { },
                onContinueClick = { navController.navigate(Destination.BuySubscription.baseRoute) }
            )
        }
    ) { paddingValues ->
        BoxWithConstraintsCompose(paddingValues = paddingValues) { height, _ ->
            subscriptionBenefitsContent(
                modifier = Modifier.height(height),
                onContinueClick = { navController.navigate(Destination.BuySubscription.baseRoute) }
            )
        }
    }
}
