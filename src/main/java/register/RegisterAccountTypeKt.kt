/*
 * Renders the registration choice screen, where the user either starts email sign-up or continues
 * with Google. RegisterAccountTypeScreen builds the Scaffold, reports the screen to analytics,
 * derives a wide flag from screen height, and passes navigation and tracking callbacks down.
 * AccountTypeContent is stateless and places the controls in a ConstraintLayout, either stacked in
 * portrait or in one centered row in landscape. The email button navigates to the register form,
 * while the Google button and the bottom have-account row both call showRegisterPrompt.
 */
package register

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.ui.navigation.BackTopAppBar
import com.telravex.android.ui.navigation.Destination
import com.telravex.headliner.R
import androidx.compose.foundation.layout.systemBarsPadding
import theme.AppTextStyles
import theme.displayLarge
import app.ui.theme.googleSansBoldHeadlineLarge
import app.ui.theme.grey600
import theme.insetBackground
import app.article6.RegisterViewModel
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.PrimaryButton
import ui.compose.common.BoxWithConstraintsCompose
import components.StyledText

/**
 * Gets its view model from the back stack entry routed "root", so the instance is shared with
 * other screens under that entry; getBackStackEntry throws if no such route is on the back stack.
 */
@Composable
fun RegisterAccountTypeScreen(
    navController: NavController,
    viewModel: RegisterViewModel = hiltViewModel(navController.getBackStackEntry("root"))
) {
    val context = LocalContext.current

    // This one string is both the app bar title and the analytics screen name, so changing its
    // text also changes what is tracked.
    val screenTitle = stringResource(id = R.string.label_register_appbar_title)

    // The key is the constant Unit, so no state on this screen re-keys the effect; both tracking
    // calls run together inside it.
    ConfigChangeSafeLaunchedEffect(Unit) {
        // The view path ends with a slash but the subscription label does not; both must be
        // renamed together.
        Tracker.trackView(context, "registration-selection/", screenTitle)
        viewModel.trackSubscriptionClick(screenTitle, "registration-selection")
    }

    // Modifier order matters here: insetBackground is drawn first under the system bars, the
    // padding then shrinks the area, and the second background fills only the space inside the
    // bars.
    Scaffold(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.insetBackground)
            .systemBarsPadding()
            .background(MaterialTheme.colorScheme.background),
        topBar = {
            BackTopAppBar(
                title = screenTitle,
                navController = navController,
            )
        },
        bottomBar = {
            HaveAccountRow { showRegisterPrompt(navController, context) }
        },
        content = { innerPadding ->
            val heightShouldBeShort =
                LocalConfiguration.current.screenHeightDp.dp <= dimensionResource(id = R.dimen.big_screen_height_threshold)

            BoxWithConstraintsCompose(innerPadding) { height, _ ->
                val isWide = heightShouldBeShort
                // wide is true when the screen height in dp is at most the threshold dimension;
                // for example, if that resolved to 700dp, a 640dp-tall screen gives wide = true
                // and tighter spacing. Only the height from BoxWithConstraintsCompose is used, and
                // the top inner padding is added again inside it.
                AccountTypeContent(
                    wide = isWide,
                    onUseEmailClicked = { navController.navigate(Destination.RegisterFormScreen.baseRoute) },
                    onGoogleButtonClicked = {
                        viewModel.trackProviderLogin("google")
                        showRegisterPrompt(navController, context)
                    },
                    modifier = Modifier
                        .height(height)
                        .padding(top = innerPadding.calculateTopPadding())
                )
            }
        }
    )
}

/**
 * Stateless: both clicks go straight to the callbacks, and modifier has no default, so callers
 * must pass the sizing. The wide flag changes only the vertical gaps; orientation, read on its
 * own, picks row or stack.
 */
@Composable
fun AccountTypeContent(
    wide: Boolean = false,
    onUseEmailClicked: () -> Unit,
    onGoogleButtonClicked: () -> Unit,
    modifier: Modifier
) {
    // Resolved once per composition and captured by the constraint lambdas below; the names say
    // where each margin is used.
    val marginTopForSpacer32 = dimensionResource(id = R.dimen.padding_32)
    val marginBottomOrStartForSpacer24 = dimensionResource(id = R.dimen.padding_24)
    val marginTopForSpacer16 = dimensionResource(id = R.dimen.padding_16)
    val spaceSize = dimensionResource(id = R.dimen.padding_8)
    // Orientation and wide are independent, so all four combinations can occur.
    val isLandscapeMode = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    ConstraintLayout(modifier = modifier.fillMaxWidth()) {
        // References for both arrangements are created up front, but only those for the current
        // orientation get constrained.
        val (logo, title, tagline, spareRef, landscapeButtons, createAccount, loginLink, googleButton) = createRefs()

        val isWide = wide

        Image(
            painter = painterResource(id = R.drawable.ic_tgam_logo_wide),
            contentDescription = stringResource(id = R.string.image_tgam_home_icon),
            modifier = Modifier
                .padding(
                    top = if (isLandscapeMode) {
                        // Landscape drops the top padding so the logo and title fit in the reduced
                        // height.
                        dimensionResource(id = R.dimen.padding_0)
                    } else {
                        dimensionResource(id = R.dimen.padding_32)
                    }
                )
                .size(dimensionResource(id = R.dimen.size_login_tgam_icon))
                .constrainAs(logo) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // Logo bottom and title top link to each other, so the pair is placed as a
                    // unit; in wide mode the top margin falls from padding_32 to padding_8.
                    if (isWide) {
                        top.linkTo(parent.top, margin = spaceSize)
                        bottom.linkTo(title.top)
                    } else {
                        top.linkTo(parent.top, margin = marginTopForSpacer32)
                        bottom.linkTo(title.top)
                    }
                }
        )

        StyledText(
            text = stringResource(id = R.string.label_register_title),
            style = MaterialTheme.typography.googleSansBoldHeadlineLarge(),
            color = MaterialTheme.colorScheme.displayLarge,
            modifier = Modifier
                .padding(
                    top = if (isLandscapeMode) {
                        dimensionResource(id = R.dimen.padding_0)
                    } else {
                        dimensionResource(id = R.dimen.padding_32)
                    }
                )
                .constrainAs(title) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // Wide mode shrinks the logo-to-title gap from padding_32 to padding_8 and
                    // removes the margin between title and tagline.
                    if (isWide) {
                        bottom.linkTo(tagline.top)
                        top.linkTo(logo.bottom, margin = spaceSize)
                    } else {
                        bottom.linkTo(tagline.top, margin = spaceSize)
                        top.linkTo(logo.bottom, margin = marginTopForSpacer32)
                    }
                }
        )

        // In landscape the create-account button, the separator text and the Google button sit in one row
        if (isLandscapeMode) {
            // The nested layout has a fixed 60dp height and sits 24 below the title; each child
            // links top and bottom to it, so all three are vertically centered in the row.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = marginBottomOrStartForSpacer24)
                    .constrainAs(landscapeButtons) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(title.bottom)
                    }
                    .height(60.dp)
            ) {
                // These references belong to the nested layout and cannot be linked from the outer
                // one.
                val (landscapeCreateAccount, landscapeLoginLink, landscapeGoogleButton) = createRefs()

                PrimaryButton(
                    onClick = { onUseEmailClicked() },
                    text = stringResource(id = R.string.label_register_create_account_button),
                    modifier = Modifier
                        .testTag("create_account_new_account_btn")
                        .constrainAs(landscapeCreateAccount) {
                            // Only the caption is centered; the button hangs off the caption's
                            // start by 24 and the Google card off its end by 24, so the row grows
                            // outward from the middle.
                            end.linkTo(landscapeLoginLink.start, margin = marginBottomOrStartForSpacer24)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                )

                StyledText(
                    text = stringResource(id = R.string.label_login_or_login_with_label),
                    style = AppTextStyles.captionText,
                    color = MaterialTheme.colorScheme.grey600,
                    modifier = Modifier
                        .padding(spaceSize)
                        .constrainAs(landscapeLoginLink) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                )

                // The circular card is the Google control: a tap calls onGoogleButtonClicked,
                // which in the screen tracks "google" and then shows the register prompt. The
                // elevation comes from a dimension in the com.appsflyer R class.
                Card(
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background),
                    shape = CircleShape,
                    elevation = CardDefaults.cardElevation(
                        defaultElevation = dimensionResource(id = com.appsflyer.R.dimen.cardview_default_elevation)
                    ),
                    modifier = Modifier
                        .size(dimensionResource(id = R.dimen.size_login_google_icon_container))
                        .testTag("create_account_continue_google_btn")
                        .clickable { onGoogleButtonClicked() }
                        .constrainAs(landscapeGoogleButton) {
                            start.linkTo(landscapeLoginLink.end, margin = marginBottomOrStartForSpacer24)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                ) {
                    Box(contentAlignment = Alignment.Center) {}
                }
            }
        } else {
            // Portrait stack, all horizontally centered: the button is 24 below the title, the
            // caption 16 below the button, and the Google card 8 below the caption. The test tags
            // match the landscape branch; only one branch composes, so tests find the same tags in
            // either orientation.
            PrimaryButton(
                onClick = { onUseEmailClicked() },
                text = stringResource(id = R.string.label_register_create_account_button),
                modifier = Modifier
                    .testTag("create_account_new_account_btn")
                    .constrainAs(createAccount) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(title.bottom, margin = marginBottomOrStartForSpacer24)
                    },
            )

            StyledText(
                text = stringResource(id = R.string.label_login_or_login_with_label),
                style = AppTextStyles.captionText,
                color = MaterialTheme.colorScheme.grey600,
                modifier = Modifier.constrainAs(loginLink) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(createAccount.bottom, margin = marginTopForSpacer16)
                }
            )

            // Same card as in landscape, but centered below the caption instead of placed beside
            // it.
            Card(
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = dimensionResource(id = com.appsflyer.R.dimen.cardview_default_elevation)
                ),
                shape = CircleShape,
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.size_login_google_icon_container))
                    .testTag("create_account_continue_google_btn")
                    .clickable { onGoogleButtonClicked() }
                    .constrainAs(googleButton) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(loginLink.bottom, margin = spaceSize)
                    }
            ) {
                Box(contentAlignment = Alignment.Center) {}
            }
        }
    }
}
