/*
 * Builds two Compose paywall screens: a subscription paywall whose layout depends on device
 * orientation, and a registration wall that wraps a free-account dialog. Both screens take a
 * NavController, which defaults to the one provided through LocalNavController, along with
 * callbacks from the caller. On the paywall, tapping the subscribe button runs the caller's
 * callback through a helper and then pushes the subscription purchase route. The login and
 * register call-to-action is shown only when the user is not logged in. PaywallContent calls
 * onInit at the end of its own body.
 */
package app.paywall2

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.navigation.NavController
import app.article.mapper.LocalNavController
import app.ui.theme.Typography
import app.ui.theme.buttonBackgroundRedWhite
import app.ui.theme.grey700
import app.ui.theme.red500
import com.telravex.android.ui.navigation.Destination
import com.telravex.headliner.R
import ui.compose.common.HaveAnAccountLoginOrRegisterCta
import ui.compose.common.PrimaryButton
import ui.compose.common.PaywallBullets
import ui.compose.common.styledText

/**
 * In landscape, the title and subtitle sit above a row that splits the bullets and the actions
 * into two columns. In portrait, everything stacks in one column. Because navController defaults
 * to LocalNavController.current, a caller can leave it out as long as a value is provided higher
 * in the tree.
 */
@Composable
fun PaywallContent(
    isLoggedIn: Boolean,
    navController: NavController = LocalNavController.current,
    onLoginClicked: () -> Unit,
    onSubscribeClicked: () -> Unit,
    onInit: () -> Unit,
) {
    // Reading LocalConfiguration.current inside composition makes this function recompose after a
    // rotation, so the branch is chosen again with the new orientation.
    val isLandscape =
        LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    if (isLandscape) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(id = R.dimen.padding_24))
        ) {
            // The landscape title has vertical padding of padding_16, while the portrait title has
            // only bottom padding of padding_24.
            styledText(
                text = stringResource(id = R.string.text_paywall_title),
                style = Typography.displayAccent,
                color = MaterialTheme.colorScheme.grey700,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimensionResource(id = R.dimen.padding_16)),
                textAlign = TextAlign.Center
            )

            styledText(
                text = stringResource(id = R.string.text_paywall_subtitle),
                style = Typography.titleAlt,
                color = MaterialTheme.colorScheme.grey700,
                modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.padding_24)),
                textAlign = TextAlign.Center
            )
            // Each child column uses weight(1f), so the two columns split the row's width evenly.
            // For example, a 600 dp row gives each column 300 dp before its own horizontal
            // padding.
            Row {
                // Feature bullets on the left half
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(id = R.dimen.padding_4))
                        .weight(1f)
                ) {
                    // Landscape builds the bullet list inline from the string array instead of
                    // using PaywallBullets. Each entry becomes one checkmark row. An empty array
                    // leaves the left column empty.
                    stringArrayResource(id = R.array.paywall_bullets).forEach { item ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = dimensionResource(id = R.dimen.padding_12)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // With contentDescription set to null, accessibility services skip the
                            // icon and read only the bullet text next to it.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_checkmark),
                                contentDescription = null,
                                modifier = Modifier
                                    .width(dimensionResource(id = R.dimen.width_paywall_feature_icon))
                                    .wrapContentHeight(),
                                tint = MaterialTheme.colorScheme.red500
                            )
                            styledText(
                                text = item,
                                style = Typography.titleAlt,
                                color = MaterialTheme.colorScheme.grey700,
                                modifier = Modifier.padding(start = dimensionResource(id = R.dimen.padding_16))
                            )
                        }
                        // The spacer follows every item, including the last one, so the list ends
                        // with extra space.
                        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.padding_12)))
                    }
                }
                // Actions on the right half
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(id = R.dimen.padding_4))
                        .weight(1f)
                ) {
                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.padding_12)))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = dimensionResource(id = R.dimen.padding_12)),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // The landscape button passes onSubscribeClicked into navigateAfterLogin.
                        // That helper runs the callback and then navigates to
                        // BuySubscription.baseRoute, which is the same sequence
                        // navigateAfterSubscribe performs for the portrait button.
                        PrimaryButton(
                            onClick = { navigateAfterLogin(onSubscribeClicked, navController) },
                            text = stringResource(id = R.string.button_paywall_subscription_plans_uppercase),
                            backgroundColor = MaterialTheme.colorScheme.buttonBackgroundRedWhite
                        )
                    }
                    // The login action is handed straight to the caller. The register action
                    // pushes the RegisterAccountTypeScreen route on this screen's navController.
                    if (!isLoggedIn) HaveAnAccountLoginOrRegisterCta(
                        onLoginClicked = onLoginClicked,
                        onRegisterClicked = {
                            navController.navigate(Destination.RegisterAccountTypeScreen.route())
                        }
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_32)))
                }
            }
        }
    } else {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(id = R.dimen.padding_24))
        ) {

            styledText(
                text = stringResource(id = R.string.text_paywall_title),
                style = Typography.displayAccent,
                color = MaterialTheme.colorScheme.grey700,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(id = R.dimen.padding_24)),
                textAlign = TextAlign.Center
            )

            styledText(
                text = stringResource(id = R.string.text_paywall_subtitle),
                style = Typography.titleAlt,
                color = MaterialTheme.colorScheme.grey700,
                modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.padding_24)),
                textAlign = TextAlign.Center
            )

            // Portrait uses the shared PaywallBullets composable, so its bullet content and
            // styling come from there rather than from the string-array loop above.
            PaywallBullets()

            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.padding_12)))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimensionResource(id = R.dimen.padding_12)),
                horizontalArrangement = Arrangement.Center
            ) {
                PrimaryButton(
                    onClick = { navigateAfterSubscribe(onSubscribeClicked, navController) },
                    text = stringResource(id = R.string.button_paywall_subscription_plans_uppercase),
                    backgroundColor = MaterialTheme.colorScheme.buttonBackgroundRedWhite
                )
            }
            // Wrapping onLoginClicked in a lambda here has the same effect as passing it directly,
            // as the landscape branch does.
            if (!isLoggedIn) HaveAnAccountLoginOrRegisterCta(
                onLoginClicked = {
                    onLoginClicked()
                },
                onRegisterClicked = {
                    navController.navigate(Destination.RegisterAccountTypeScreen.route())
                }
            )

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_32)))
        }
    }
    // onInit is a plain call in the composable body, so it runs on every composition and
    // recomposition of PaywallContent, not just once. That includes the recomposition after a
    // rotation.
    onInit()
}

/**
 * The callback runs before navigation. If it throws, the navigate call is never reached. Whatever
 * lambda is passed as onLoginClicked is invoked, whatever its name at the call site.
 */
fun navigateAfterLogin(
    onLoginClicked: () -> Unit,
    navController: NavController
) {
    onLoginClicked()
    navController.navigate(Destination.BuySubscription.baseRoute)
}

/**
 * This has the same shape as navigateAfterLogin: the callback first, then the push of
 * BuySubscription.baseRoute.
 */
fun navigateAfterSubscribe(
    onSubscribeClicked: () -> Unit,
    navController: NavController
) {
    onSubscribeClicked()
    navController.navigate(Destination.BuySubscription.baseRoute)
}

/**
 * All of the UI is delegated to CreateFreeAccountDialogCompose. This function only decides what
 * each button does and passes onInit through unchanged.
 */
@Composable
fun RegistrationWallContent(
    navController: NavController = LocalNavController.current,
    onLoginButtonClicked: () -> Unit,
    onInit: () -> Unit,
) {
    // Closing the dialog pops the back stack, which returns to the previous destination. If there
    // is nothing to pop, popBackStack returns false and the screen stays where it is. The main
    // button pushes RegisterFormScreen on top of the current screen.
    CreateFreeAccountDialogCompose(
        onClosedDialogClicked = {
            navController.popBackStack()
        },
        onLoginButtonClicked = {
            onLoginButtonClicked()
        },
        onMainButtonClicked = {
            navController.navigate(Destination.RegisterFormScreen.route())
        },
        onInit = onInit
    )
}
