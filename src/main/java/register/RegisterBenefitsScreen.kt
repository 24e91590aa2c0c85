/*
 * Renders the pre-registration screen where the user chooses between a free account and a
 * subscription before continuing. RegisterBenefitsScreen observes RegisterViewModel and passes
 * isFreeAccount down to SubscriptionType. A tab tap in TabBar goes back up through
 * onSubscriptionTypeClick to viewModel.setFree, so the view model decides which feature list is
 * shown and where Continue leads. On entry, a Boolean stored under "subscriptionSuccess" in the
 * current entry's saved state handle is read once and cleared, and a true value jumps to the
 * account type screen.
 */
package register

import android.content.res.Configuration
import androidx.compose.animation.animateContentSize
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.navigation.BackTopAppBarNoActions
import com.telravex.android.ui.state.RegisterUiState
import com.telravex.headliner.R
import ui.compose.common.BoxWithConstraintsCompose
import components.ScreenLaunchedEffect
import ui.compose.common.SubscriptionFeatureItem
import components.tabItem
import theme.AppTypography
import app.ui.theme.cardBackground
import app.ui.theme.grey300
import app.article6.RegisterViewModel

/**
 * The view model is scoped to the "root" back stack entry, so screens that scope it the same way
 * share one instance and its free or subscription choice. Navigation's getBackStackEntry throws
 * IllegalArgumentException when no "root" entry is on the back stack.
 */
@Composable
fun RegisterBenefitsScreen(
    navController: NavController,
    viewModel: RegisterViewModel = hiltViewModel(navController.getBackStackEntry("root"))
) {
    // The RegisterUiState() default gives a non-null state before the LiveData emits, so
    // isFreeAccount starts from that default until the first real value.
    val uiState by viewModel.uiStateView.observeAsState(RegisterUiState())
    val appBarTitle = stringResource(id = R.string.label_register_appbar_title)
    val context = LocalContext.current
    // With no current back stack entry, the handle, the LiveData and the observed state are all
    // null, and the success effect below does nothing.
    val savedStateHandle = navController.currentBackStackEntry?.savedStateHandle
    val subscriptionSuccessLiveData = savedStateHandle?.getLiveData<Boolean>("subscriptionSuccess")
    val subscriptionSuccess = subscriptionSuccessLiveData?.observeAsState()

    // Handle subscription success state
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once when the screen enters composition, so only the value
        // present at that moment is acted on. A change to the LiveData afterwards does not run
        // this block again.
        val value = subscriptionSuccess?.value
        if (value != null) {
            // The key is cleared for both true and false before navigating, so coming back to this
            // screen does not repeat the jump.
            savedStateHandle?.set<Boolean>("subscriptionSuccess", null)
            if (value) {
                // For example, a stored true clears the key and then opens the account type
                // screen; a stored false only clears the key.
                navController.navigate(Destination.RegisterAccountTypeScreen.baseRoute)
            }
        }
    }


    // Both tracking calls label the view with the app bar title: Tracker under the
    // "preregistration/" path, the view model under "preregistration".
    ScreenLaunchedEffect(Unit) {
        Tracker.trackView(context, "preregistration/", appBarTitle)
        viewModel.trackSubscriptionClick(appBarTitle, "preregistration")
    }

    // Modifier order matters: grey300 is painted under the system bars before systemBarsPadding
    // insets the content, and the theme background fills only the inset area. Continue goes to the
    // account type screen when the state is free, otherwise to the "subscription" route.
    Scaffold(
        modifier = Modifier
            .background(color = MaterialTheme.colorScheme.grey300)
            .systemBarsPadding()
            .background(color = MaterialTheme.colorScheme.background),
        topBar = {
            BackTopAppBarNoActions(
                title = appBarTitle,
                navController = navController,
                backButtonTestTag = "new_account_back_btn"
            )
        },
        bottomBar = {
            HaveAccountRowWithContinueButton(
                onLoginClicked = {
                    showRegisterPrompt(
                        navController = navController,
                        context = context
                    )
                },
                onContinueClick = {
                    val route =
                        if (uiState.isFreeAccount) Destination.RegisterAccountTypeScreen.baseRoute else "subscription"
                    navController.navigate(route)
                }
            )
        }
    ) { scaffoldPadding ->
        // Screens no wider than the threshold get the compact layout
        val isSmallScreen = LocalConfiguration.current.screenWidthDp.dp <=
            dimensionResource(id = R.dimen.big_screen_height_threshold)

        // Passing maxHeight as a fixed height gives the scrolling column in SubscriptionType a
        // bounded height, so taller content scrolls inside the scaffold's body.
        BoxWithConstraintsCompose(scaffoldPadding) { maxHeight, _ ->

            val isFreeAccount = uiState.isFreeAccount

            // The callback receives true for the free tab and false for the subscription tab, and
            // setFree stores that choice in the shared view model.
            SubscriptionType(isSmallScreen = isSmallScreen, isFreeAccount = isFreeAccount, onSubscriptionTypeClick = {
                viewModel.setFree(it)
            }, modifier = Modifier.height(maxHeight))

        }

    }
}

/**
 * Shows the logo, the title and a card with the two tabs plus the feature list for the current
 * choice. Spacing and paddings shrink in landscape and on small screens.
 */
@Composable
fun SubscriptionType(
    isSmallScreen: Boolean = false,
    isFreeAccount: Boolean,
    onSubscriptionTypeClick: (Boolean) -> Unit,
    modifier: Modifier
) {

    // This is remembered with isFreeAccount as its key, so a change to isFreeAccount resets the
    // highlighted tab to match.
    var selectedTab by remember(isFreeAccount) { mutableStateOf(if (isFreeAccount) RegisterTab.FREE else RegisterTab.SUBSCRIPTION) }

    val freeFeatures = stringArrayResource(id = R.array.free_features)
    val subscriptionFeatures = stringArrayResource(id = R.array.subscriptions_features)

    val padding0 = dimensionResource(id = R.dimen.padding_0)
    val padding8 = dimensionResource(id = R.dimen.padding_8)
    val padding16 = dimensionResource(id = R.dimen.padding_16)
    val padding24 = dimensionResource(id = R.dimen.padding_24)
    val padding48 = dimensionResource(id = R.dimen.padding_48)
    val padding72 = dimensionResource(id = R.dimen.padding_72)
    // Landscape reduces the top padding of the logo and title and removes the gap under the title,
    // so more of the card fits without scrolling.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    Column(
        modifier
            .padding(vertical = padding16)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Image(
            painter = painterResource(id = R.drawable.ic_tgam_logo_wide),
            contentDescription = stringResource(id = R.string.image_tgam_home_icon),
            modifier = Modifier
                .padding(top = if (isLandscape) padding16 else padding48)
                .size(dimensionResource(id = R.dimen.size_login_tgam_icon))
                .align(Alignment.CenterHorizontally)
        )

        Text(
            text = stringResource(id = R.string.label_register_title),
            modifier = Modifier
                .padding(top = if (isLandscape) padding24 else padding48, bottom = if (isLandscape) padding0 else padding24)
                .align(Alignment.CenterHorizontally),
            style = AppTypography.headingLarge
        )

        Card(
            modifier = Modifier.padding(vertical = if (isSmallScreen) padding8 else padding24),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.cardBackground),
            elevation = CardDefaults.cardElevation(defaultElevation = dimensionResource(id = R.dimen.elevation_content_actions_6))
        ) {

            // animationContent() sets the animation used when the card's height changes, for
            // example when a shorter or longer feature list replaces the other.
            Column(
                modifier = Modifier
                    .animateContentSize(animationContent())
                    .padding(horizontal = if (isSmallScreen) padding16 else padding72),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Row(
                    modifier = Modifier.wrapContentWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The local highlight moves right away, before the view model round trip.
                    // Because selectedTab is remembered with isFreeAccount as key, it is reset to
                    // match once the parent passes the new value.
                    TabBar(isSmallScreen, selectedTab) {
                        selectedTab = it
                        onSubscriptionTypeClick(it == RegisterTab.FREE)
                    }
                }

                // The list follows isFreeAccount and not selectedTab, so it changes only when the
                // new choice comes back from the parent.
                val features = if (isFreeAccount) freeFeatures else subscriptionFeatures

                Column(
                    modifier = Modifier.padding(vertical = padding24),
                    verticalArrangement = Arrangement.spacedBy(padding24),
                    horizontalAlignment = Alignment.Start
                ) {
                    features.forEach {
                        SubscriptionFeatureItem(it)
                    }
                }
            }
        }

    }
}

/**
 * Lays out two equal-width tabs, each given weight(1f). Each tab is marked selected by comparing
 * against selectedTab and reports its own RegisterTab when tapped. The test tags let UI tests find
 * each tab.
 */
@Composable
private fun TabBar(
    isSmallScreen: Boolean,
    selectedTab: RegisterTab,
    onTabSelected: (RegisterTab) -> Unit
) {

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {

        tabItem(
            isSmallScreen = isSmallScreen,
            text = stringResource(id = R.string.label_register_free_account),
            selected = selectedTab == RegisterTab.FREE,
            modifier = Modifier
                .weight(1f)
                .testTag("register_free_account_tab")
        ) {
            onTabSelected(RegisterTab.FREE)
        }

        tabItem(
            isSmallScreen = isSmallScreen,
            text = stringResource(id = R.string.text_general_subscribe_now_uppercase),
            selected = selectedTab == RegisterTab.SUBSCRIPTION,
            modifier = Modifier
                .weight(1f)
                .testTag("register_buy_subscription_tab")
        ) {
            onTabSelected(RegisterTab.SUBSCRIPTION)
        }
    }
}
