/*
 * Renders the alerts settings screen: a scaffold with a back top bar, an intro text and two toggle
 * rows, one for breaking news and one for stock alerts. The view model's LiveData is turned into
 * Compose state, starting from a default AlertsSettingsUiState until its first emission. Toggles
 * only call view model methods; the switches redraw when the new state comes back through that
 * observed value, not from any local state. On first composition the page view is reported to the
 * tracker and to the view model. The stock row depends on login and loading state.
 */
package alerts.settings

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.alerts.AlertsSettingsViewModel
import app.ui.theme.Typography
import app.ui.theme.getGrey400
import app.ui.theme.getGrey800
import app.ui.theme.statusBarColor
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.ui.navigation.BackTopAppBarNoActions
import com.telravex.android.ui.state.alerts.AlertsSettingsUiState
import com.telravex.headliner.R
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import components.StyledText
import ui.compose.common.CustomSwitch

@Composable
private fun AlertSwitch(
    title: String,
    message: String,
    checked: Boolean,
    isLoading: Boolean,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit
) {
    // The enabled flag changes only the text colour here and is not passed to CustomSwitch, so a
    // caller that needs to block changes must do so in its own onCheckedChange, as the stock row
    // does.
    val tileTextColor = if (enabled) MaterialTheme.colorScheme.getGrey800() else MaterialTheme.colorScheme.getGrey400()

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
    ) {
        // Weight 1f gives the text column all leftover width, which pushes the switch or loader to
        // the end of the row.
        Column(
            modifier = Modifier
                .weight(1f)
        ) {
            StyledText(
                text = title,
                style = Typography.titleStyle,
                color = tileTextColor
            )
            StyledText(
                text = message,
                style = Typography.titleStyle,
                color = tileTextColor,
                modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_8))

            )
        }
        // While loading, the switch is swapped for the spinning loader, so it cannot be toggled
        // until loading ends.
        if (isLoading) {
            SwitchLoader()
        } else {
            CustomSwitch(checked) { onCheckedChange(it) }

        }
    }
}

@Composable
fun AlertsSettingsScreen(
    navController: NavController,
    viewModel: AlertsSettingsViewModel = hiltViewModel()
) {
    val title = stringResource(R.string.label_alerts_settings_title)
    // The title is captured once in remembered state, which the top bar and the view model
    // tracking call both read.
    val topBarTitle = remember { mutableStateOf(title) }
    // Until the LiveData emits, the screen shows the defaults of AlertsSettingsUiState. Callbacks
    // read uiState.value when tapped, so they see the latest state, not the state at composition.
    val uiState = viewModel.observeUiState().observeAsState(initial = AlertsSettingsUiState())

    val context = LocalContext.current
    // Keyed on Unit, so the key never changes and these tracking calls are not repeated on
    // recomposition.
    ConfigChangeSafeLaunchedEffect(Unit) {
        Tracker.trackView(
            context,
            "alerts-settings/",
            title
        )
        viewModel.trackSettingsPage(topBarTitle.value)
    }

    // The status bar colour is painted first, then the status bar inset is applied, then the
    // normal background fills the rest. Changing this order would change what shows behind the
    // status bar.
    Scaffold(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.statusBarColor)
            .statusBarsPadding()
            .background(MaterialTheme.colorScheme.background),
        topBar = {
            BackTopAppBarNoActions(
                title = topBarTitle.value,
                navController = navController
            )
        }
    ) { contentPadding ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(top = contentPadding.calculateTopPadding())
        ) {
            Text(
                text = stringResource(id = R.string.label_alerts_settings_message),
                style = app.ui.theme.Typography.titleStyle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = dimensionResource(id = R.dimen.padding_40),
                        bottom = dimensionResource(id = R.dimen.padding_16)
                    )
                    .padding(horizontal = dimensionResource(id = R.dimen.padding_16))
            )

            // The new checked value is ignored and the view model flips the setting itself. This
            // row is never shown as loading and is always enabled.
            AlertSwitch(
                title = stringResource(id = R.string.label_alerts_breaking_news),
                message = stringResource(id = R.string.label_alerts_breaking_news_message),
                checked = uiState.value.breakingNewsActive,
                isLoading = false,
                enabled = true,
                onCheckedChange = {
                    viewModel.toggleBreakingNewsAlerts()
                }
            )

            // Loading and the greyed text both follow the observed state, so this row redraws
            // whenever the login or loading flags change.
            AlertSwitch(
                title = stringResource(id = R.string.label_alerts_stock_alerts),
                message = stringResource(id = R.string.label_alerts_stock_alerts_message),
                checked = uiState.value.stockAlertsActive,
                isLoading = uiState.value.isStockLoading,
                enabled = uiState.value.isLoggedIn,
                onCheckedChange = {
                    if (uiState.value.isLoggedIn) {
                        viewModel.toggleStockAlerts()
                    }
                }
            )
        }
    }
}

@Composable
private fun SwitchLoader() {
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // The angle runs linearly from 0 to 360 over 2000 ms and restarts each cycle. For example, 500
    // ms in, the icon is at 90 degrees.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0F,
        targetValue = 360F,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 2000,
                easing = LinearEasing
            )
        ),
        label = ""
    )
    // The animated angle is applied as a rotation, which keeps the icon spinning for as long as
    // SwitchLoader stays in composition.
    Image(
        painter = painterResource(id = R.drawable.ic_loading_image),
        contentDescription = stringResource(id = R.string.image_loader),
        modifier = Modifier.rotate(angle),
        contentScale = ContentScale.Fit
    )
}
