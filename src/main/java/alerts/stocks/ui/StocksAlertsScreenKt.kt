/*
 * Renders the stock alerts screen from a view model's LiveData state, choosing one of three
 * bodies: an account prompt, an enable-alerts prompt, or the list of alert groups. Each resume
 * refreshes the alerts. The enable button only asks the view model to show a permission dialog,
 * and that dialog's answer is what finally turns alerts on or off. Tapping a list item vibrates
 * and navigates to a detail route built from that group's symbols and encoded company name.
 */
package alerts.stocks.ui

import alerts.settings.AlertsDialog
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.alerts.StocksAlertsViewModel
import app.article.mapper.vibrate
import app.support.encodeUrlSafeBase64
import app.ui.theme.Typography
import app.ui.theme.cardBackground
import app.ui.theme.cardDivider
import app.ui.theme.globe300
import app.ui.theme.grey600
import app.ui.theme.grey800
import app.ui.theme.iconTint
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.alerts.AlertsGroup
import com.telravex.android.ui.state.alerts.StockAlertsDialogs
import com.telravex.android.ui.state.alerts.StocksAlertsUiState
import com.telravex.headliner.R
import components.OnLifecycleResume
import ui.compose.common.SecondaryButton
import ui.compose.common.LoadingScreen
import ui.compose.common.styledText

@Composable
fun StocksAlertsScreen(
    paddingValues: PaddingValues,
    navController: NavController,
    viewModel: StocksAlertsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // The empty StocksAlertsUiState() is the value until the LiveData first emits, so the screen
    // starts from the defaults of that class.
    val uiStateLiveData = viewModel.getUiStateLiveData().observeAsState(StocksAlertsUiState())

    fun acceptStocksAlerts() {
        viewModel.setAlertsEnabled(true)
    }

    fun declineStocksAlerts() {
        viewModel.setAlertsEnabled(false)
    }

    // This runs on every resume, not only the first, so returning from the detail screen or from
    // settings reloads the list.
    OnLifecycleResume(onResume = {
        viewModel.refreshAlerts()
    })

    val onCreateAccountButtonClicked: () -> Unit = {
        navController.navigate("register")
    }
    // This does not enable alerts; it only asks for the permission dialog, whose buttons later
    // call acceptStocksAlerts or declineStocksAlerts.
    val onEnableAlertsButtonClicked: () -> Unit = { viewModel.showPermissionDialog() }
    // The route gets three strings in this order: tgamSymbol, barchartSymbol, then the company
    // name. Only the name passes through encodeUrlSafeBase64, so free text such as spaces or
    // slashes cannot break the route segment.
    val onAlertItemClick: (AlertsGroup) -> Unit = { alert ->
        vibrate(context)
        navController.navigate(
            Destination.StockAlertDetail.route(
                listOf(
                    alert.tgamSymbol,
                    alert.barchartSymbol, alert.companyName.encodeUrlSafeBase64()
                )
            )
        )
    }

    // The checks run in order, so a logged-out user sees the account prompt even when alerts are
    // active. The list shows only when logged in and stockAlertsActive are both true.
    if (!uiStateLiveData.value.isLoggedIn) {
        CreateAnAccountComposable(
            onCreateAccountClicked = onCreateAccountButtonClicked
        )
    } else if (!uiStateLiveData.value.stockAlertsActive) {
        EnableAlertsComposable(
            onEnableAlertsClicked = onEnableAlertsButtonClicked
        )
    } else {
        val alertsList = uiStateLiveData.value.alertsList
        StocksAlertsContent(paddingValues, alertsList, onAlertItemClick)
    }

    // Loading is emitted next to whichever body was chosen above, not in place of it.
    if (uiStateLiveData.value.isLoading) {
        LoadingScreen()
    }

    // Both the negative and cancel actions lead to setAlertsEnabled(false). Dismissing the dialog
    // therefore counts as declining.
    StockAlertsDialogsContent(
        uiStateLiveData.value.showDialog,
        {
            acceptStocksAlerts()
        }
    ) {
        declineStocksAlerts()
    }
}

@Composable
fun StocksAlertsContent(
    paddingValues: PaddingValues,
    alertsList: List<AlertsGroup>,
    onClick: (AlertsGroup) -> Unit
) {

    val padding_16 = dimensionResource(id = R.dimen.padding_16)

    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Because the column centres its children vertically, the empty-list label sits in the
        // middle of the screen.
        if (alertsList.isEmpty()) {
            styledText(
                stringResource(id = R.string.label_alerts_empty),
                style = Typography.titleStyle.copy(),
                color = MaterialTheme.colorScheme.grey600,
                textAlign = TextAlign.Center
            )
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = rememberLazyListState(),
                contentPadding = PaddingValues(padding_16),
                verticalArrangement = Arrangement.spacedBy(padding_16),
            ) {
                // With key null, items are tracked by position, so any per-item state follows the
                // index and not the alert group when the list changes order.
                items(alertsList, key = null, contentType = { null }) { alert ->
                    StockAlertItemComposable(alert = alert) {
                        onClick(alert)
                    }
                }
            }
        }
    }
}


@Composable
fun CreateAnAccountComposable(onCreateAccountClicked: () -> Unit) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = dimensionResource(id = R.dimen.padding_16)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        styledText(
            stringResource(id = R.string.label_alerts_you_need_to_create_an_account),
            style = Typography.titleStyle,
            color = MaterialTheme.colorScheme.grey600,
            textAlign = TextAlign.Center
        )
        // The lambda only forwards the click. The caller decides where to go, which is the
        // "register" route.
        SecondaryButton(
            onClick = { onCreateAccountClicked() },
            text = stringResource(id = R.string.text_general_create_account_uppercase),
            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_24))
        )
    }
}

@Composable
fun EnableAlertsComposable(onEnableAlertsClicked: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(id = R.dimen.padding_16)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        styledText(
            stringResource(id = R.string.label_alerts_turn_on_alerts),
            style = Typography.titleStyle,
            color = MaterialTheme.colorScheme.grey600,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center
        )
        SecondaryButton(
            onClick = { onEnableAlertsClicked() },
            text = stringResource(id = R.string.label_alerts_enable_alerts_uppercase),
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.padding_24))
                .align(Alignment.CenterHorizontally)
        )
    }
}


@Composable
fun StockAlertItemComposable(
    alert: AlertsGroup,
    onClick: (String) -> Unit,
) {

    // The whole card is the touch target, so tapping the text, the badge or the chevron all give
    // the same click.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(alert.barchartSymbol) },
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_8)),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.cardBackground),
        elevation = CardDefaults.cardElevation(
            defaultElevation = dimensionResource(id = R.dimen.elevation_content_actions_4)
        ),
        border = BorderStroke(dimensionResource(id = R.dimen.stroke_1px), MaterialTheme.colorScheme.cardDivider)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(id = R.dimen.padding_12)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the text column take the leftover width, which pushes the badge and
            // chevron to the right edge.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                styledText(
                    alert.tgamSymbol,
                    style = Typography.captionLarge,
                    color = MaterialTheme.colorScheme.grey800
                )
                // A null company name shows as an empty line instead of failing.
                styledText(
                    alert.companyName ?: "",
                    style = Typography.subtitleText,
                    color = MaterialTheme.colorScheme.grey800
                )
            }
            // No badge is drawn for a zero count, so groups without active alerts show only the
            // text and the chevron.
            if (alert.alertActiveCount > 0) {
                Box(
                    modifier = Modifier
                        .padding(horizontal = dimensionResource(id = R.dimen.padding_16)),
                    contentAlignment = Alignment.Center
                ) {
                    // Counts above 99 are shown with a capped label
                    val label = when {
                        // For example, a count of 5 shows "5", while 150 shows the capped label
                        // from resources. The boundary is strict, so exactly 99 still shows as a
                        // number.
                        alert.alertActiveCount > 99 -> stringResource(id = R.string.label_alerts_more_than_99)
                        else -> {
                            "${alert.alertActiveCount}"
                        }
                    }
                    // The colour is read here because the Canvas draw block is not composable and
                    // cannot read MaterialTheme itself.
                    val circleColor = MaterialTheme.colorScheme.globe300
                    Canvas(
                        modifier = Modifier.size(dimensionResource(id = R.dimen.trigger_count_circle_size))
                    ) {
                        // drawCircle with no radius or centre fills the Canvas, so the circle's
                        // size comes from trigger_count_circle_size.
                        drawCircle(color = circleColor)
                    }
                    // The Box centres both children, so this label is drawn over the middle of the
                    // circle.
                    styledText(
                        label,
                        style = Typography.captionLarge,
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                }
            }
            // A null contentDescription leaves the chevron without a label for accessibility
            // services; the card's text carries the meaning.
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right_regular),
                tint = MaterialTheme.colorScheme.iconTint,
                contentDescription = null
            )
        }
    }
}

@Composable
fun StockAlertsDialogsContent(
    dialog: StockAlertsDialogs,
    onAcceptStocksAlerts: () -> Unit,
    onDeclineStocksAlerts: () -> Unit
) {
    // Only PermissionDialog produces a dialog. Any other value of showDialog draws nothing.
    if (dialog == StockAlertsDialogs.PermissionDialog) {
        AlertsDialog(
            onDialogConfirmClicked = onAcceptStocksAlerts,
            onNegativeButtonClicked = onDeclineStocksAlerts,
            onDialogCancelClicked = onDeclineStocksAlerts
        )
    }
}
