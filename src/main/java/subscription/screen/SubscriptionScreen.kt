/*
 * Lists the store's plans and buys the selected one. The ViewModel's billing object is registered
 * as a lifecycle observer, and initialize and trackPageView run once. Tapping a plan card selects
 * it through selectSku. The buy button walks the context chain to the hosting Activity and starts
 * the billing flow there. dialogState then picks the outcome dialog; every dismissal clears the
 * selected plan, and success also leaves the screen.
 */
package subscription.screen

import android.app.Activity
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavController
import app.article6.SubscriptionViewModel
import app.ui.theme.Typography
import app.ui.theme.grey300
import com.telravex.android.domain.model.subscription.ProductDetailsModel
import com.telravex.android.ui.navigation.BackTopAppBarNoActions
import com.telravex.android.ui.state.SubsDialogsState
import com.telravex.android.ui.state.SubscriptionUiState
import com.telravex.headliner.R
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.InformationDialog
import ui.compose.common.LoadingScreen
import ui.compose.common.PrimaryButton
import ui.compose.common.SomethingWentWrongDialog

/**
 * The purchase screen: the store's plans, cheapest first; the chosen plan is bought through the
 * store's purchase flow. The billing client follows this screen's lifecycle, and the outcome of a
 * purchase shows as a dialog (success, cancelled, failed).
 */
@Composable
fun SubscriptionScreen(navController: NavController, viewModel: SubscriptionViewModel = hiltViewModel()) {
    // The same title string names the top bar and the tracked page view, so the two always match.
    val title = stringResource(R.string.label_navigation_subscribe)
    // The state starts as loading, so the overlay shows until the first real state arrives.
    val uiState by viewModel.uiStateLiveData.observeAsState(SubscriptionUiState(isLoading = true))
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // The effect is keyed on the lifecycle, so a new owner moves the observer over. Removing it on
    // dispose detaches billing from a lifecycle the screen has left.
    DisposableEffect(lifecycle) {
        // The billing object is read once, so the instance removed on dispose is the same one that
        // was added.
        val billing = viewModel.billingLiveData
        lifecycle.addObserver(billing)
        onDispose { lifecycle.removeObserver(billing) }
    }
    ConfigChangeSafeLaunchedEffect(Unit) {
        // initialize runs before trackPageView inside the same block, with Unit as the only key.
        viewModel.initialize()
        viewModel.trackPageView(title)
    }

    Scaffold(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.grey300)
            .systemBarsPadding()
            .background(MaterialTheme.colorScheme.background),
        topBar = { BackTopAppBarNoActions(title = title, navController = navController) },
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues).padding(dimensionResource(R.dimen.padding_16)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.padding_16)),
        ) {
            Text(text = stringResource(R.string.label_subscription_step_one_subtitle), style = Typography.titleStyle)
            // Plans appear in the state's list order. A card is marked selected when it equals
            // selectedSkuDetail, compared by equality rather than identity.
            uiState.skusList.forEach { sku ->
                SubscriptionPlan(sku, selected = sku == uiState.selectedSkuDetail) { viewModel.selectSku(sku) }
            }
            // The button is disabled until a plan is selected. The click follows baseContext
            // through each ContextWrapper until it reaches an Activity, which the billing flow
            // needs. For a theme wrapper around the Activity, the second context in the sequence
            // is used. If no Activity is found, the click does nothing.
            PrimaryButton(
                onClick = {
                    generateSequence(context) { (it as? ContextWrapper)?.baseContext }
                        .filterIsInstance<Activity>().firstOrNull()?.let { viewModel.launchBillingFlow(it) }
                },
                text = stringResource(R.string.text_general_subscribe_now_uppercase),
                modifier = Modifier.fillMaxWidth().testTag("subscription_buy_btn"),
                enabled = uiState.selectedSkuDetail != null,
            )
        }
    }
    // The loading overlay is drawn after the Scaffold so it covers the plan list.
    if (uiState.isLoading) {
        LoadingScreen()
    }
    when (uiState.dialogState) {
        // On success, both dismissing and the button clear the selection and pop back. The
        // subtitle reads the selected plan's title, which is still set while the dialog shows.
        SubsDialogsState.SubsDialogSuccess -> InformationDialog(
            title = stringResource(R.string.label_subscription_success),
            subtitle = uiState.selectedSkuDetail?.title.orEmpty(),
            buttonLabel = stringResource(R.string.text_general_continue_uppercase),
            onCancelCallback = { viewModel.clearSelectedSku(); navController.popBackStack() },
            onButtonClicked = { viewModel.clearSelectedSku(); navController.popBackStack() },
        )
        // On cancel, the selection is cleared but the screen stays, so another plan can be picked.
        SubsDialogsState.SubsDialogCancel -> InformationDialog(
            title = stringResource(R.string.label_subscription_cancelled),
            subtitle = "",
            buttonLabel = stringResource(R.string.text_general_ok_uppercase),
            onCancelCallback = viewModel::clearSelectedSku,
            onButtonClicked = viewModel::clearSelectedSku,
        )
        // On failure, both callbacks only clear the selection, and the user stays on this screen.
        SubsDialogsState.SubsDialogWrong -> SomethingWentWrongDialog(viewModel::clearSelectedSku, viewModel::clearSelectedSku)
        null -> {}
    }
}

@Composable
private fun SubscriptionPlan(sku: ProductDetailsModel, selected: Boolean, onClick: () -> Unit) {
    // The border width marks the selected plan: 2dp when selected, 1dp otherwise. clickable comes
    // before padding, so the whole bordered card takes taps, and each card's test tag carries its
    // productId.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(if (selected) 2.dp else 1.dp, MaterialTheme.colorScheme.onBackground, MaterialTheme.shapes.medium)
            .clickable(onClick = onClick)
            .padding(dimensionResource(R.dimen.padding_16))
            .testTag("subscription_plan_${sku.productId}"),
    ) {
        // The title and the price below it are shown exactly as the product model gives them.
        Text(text = sku.title, style = Typography.headingLarge)
        Text(text = sku.price, style = Typography.titleStyle)
    }
}
