/*
 * Renders the alerts section as a scaffold with a top bar picked by a feature flag, a bottom
 * navigation bar, and a two-tab row that switches between article alerts and stock alerts. State
 * flows one way. The view model's LiveData UI state is observed here, and tab clicks call back
 * into the view model, whose new state recomposes the content below. A one-time effect records a
 * page view and hands the system notification setting to the view model. When the state says
 * notifications are off, a dialog offers to open app settings.
 */
package alerts.settings

import alerts.stocks.ui.StocksAlertsScreen
import analytics.AnalyticsTracker
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import app.alerts.AlertsSettingsViewModel2
import app.topbar.AlertsTab
import app.util2.IntentLauncher
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.ui.navigation.HomeBottomNavBar
import com.telravex.android.ui.navigation.HomeTopAppBar
import com.telravex.android.ui.navigation.RedesignedHomeTopAppBar
import com.telravex.android.ui.state.alerts.AlertsUiState
import com.telravex.headliner.R
import androidx.navigation.NavController
import components.tabItem
import ui.alerts.articles.ArticleAlertsScreen
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.confirmationDialog
import ui.compose.common.frontSectionRedesignedTopAppBarScrollBehavior
import ui.compose.common.frontSectionTopAppBarScrollBehavior
import ui.compose.common.redStatusBarModifier
import ui.compose.common.whiteStatusBarModifier
import ui.compose.common.scrollToEnd

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertsScreen(
    navController: NavController,
    analyticsTracker: AnalyticsTracker?,
    viewModel: AlertsSettingsViewModel2 = hiltViewModel(),
) {
    val context = LocalContext.current
    // Until the LiveData emits, the default AlertsUiState() is used, so the first frame renders
    // with that object's defaults (tab choice, header flag, notification flag).
    val uiState by viewModel.getUiState().observeAsState(AlertsUiState())
    val sectionName = stringResource(R.string.label_navigation_alerts)
    // This is read on every recomposition but is only passed to the view model inside the one-time
    // effect below. The blocked dialog follows uiState.areNotificationsEnabled, not this local
    // value.
    val areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
    // The tab row uses activeTab.ordinal as its index. The index only lines up if ARTICLES has
    // ordinal 0 and STOCKS has ordinal 1, which matches the order of the two tabItem calls below.
    val activeTab = if (uiState.isArticleSelected) AlertsTab.ARTICLES else AlertsTab.STOCKS
    // The same flag also picks the scaffold modifier and the top bar, so all three must change
    // together or the status bar styling won't match the bar that is shown.
    val scrollBehavior = if (uiState.useNewHeadersFeatureFlag) {
        frontSectionRedesignedTopAppBarScrollBehavior()
    } else {
        frontSectionTopAppBarScrollBehavior()
    }

    // Tracking
    ConfigChangeSafeLaunchedEffect(Unit) {
        // The effect is keyed on Unit, so later state changes such as switching tabs don't send
        // these tracking calls again.
        Tracker.trackView(context, "alerts/", sectionName)
        // This hands the current system permission to the view model. That is how
        // uiState.areNotificationsEnabled, which shows or hides the dialog at the end, gets its
        // value.
        viewModel.setPushEnabled(areNotificationsEnabled)
        viewModel.trackSectionView(sectionName)
    }

    // Scaffold
    Scaffold(
        modifier = if (uiState.useNewHeadersFeatureFlag) {
            // The red modifier goes with the redesigned bar and the white one with the older bar,
            // using the same flag check as the topBar slot.
            scrollBehavior.redStatusBarModifier
        } else {
            scrollBehavior.whiteStatusBarModifier
        },
        topBar = {
            if (uiState.useNewHeadersFeatureFlag) {
                RedesignedHomeTopAppBar(
                    showSecondAction = false,
                    title = stringResource(R.string.label_navigation_alerts),
                    scrollBehavior = scrollBehavior,
                )
            } else {
                HomeTopAppBar(
                    scrollBehavior = scrollBehavior,
                )
            }
        },
        bottomBar = {
            HomeBottomNavBar(
                analyticsTracker = analyticsTracker,
                navigateToHome = {
                    viewModel.trackSectionView(sectionName)
                },
            )
        },
    ) { paddings ->
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxSize()
                .padding(
                    start = 0.dp,
                    top = paddings.calculateTopPadding(),
                    end = 0.dp,
                    bottom = paddings.calculateBottomPadding(),
                ),
        ) {
            // The elevated Surface keeps the tab row visually above the alert list, with a small
            // bottom gap before the content.
            Surface(
                shadowElevation = dimensionResource(R.dimen.elevation_search_top_bar),
                modifier = Modifier.padding(
                    bottom = dimensionResource(
                        R.dimen.padding_4,
                    ),
                ),
            ) {
                // Tabs
                Box(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.height_top_bar))
                        .fillMaxWidth(),
                ) {
                    // The same ordinal picks both the selected tab and the tabPositions entry
                    // under the indicator, so the two cannot drift apart.
                    val selectedTabIndex = activeTab.ordinal
                    TabRow(
                        selectedTabIndex = selectedTabIndex,
                        modifier = Modifier.fillMaxWidth(),
                        indicator = { tabPositions ->
                            TabRowDefaults.SecondaryIndicator(Modifier.tabIndicatorOffset(tabPositions[activeTab.ordinal]))
                        },
                    ) {
                        tabItem(
                            isSmallScreen = false,
                            text = stringResource(R.string.label_alerts_article),
                            selected = activeTab == AlertsTab.ARTICLES,
                            modifier = Modifier,
                            onClick = {
                                if (!uiState.isArticleSelected) {
                                    // scrollToEnd runs on the shared scroll behavior only when the
                                    // tap actually changes tab. Tapping the tab that is already
                                    // selected just sets the same value again.
                                    scrollBehavior.scrollToEnd()
                                }
                                viewModel.setArticleTabSelected(true)
                            },
                        )

                        tabItem(
                            isSmallScreen = false,
                            text = stringResource(R.string.label_alerts_stock),
                            selected = activeTab == AlertsTab.STOCKS,
                            modifier = Modifier,
                            onClick = {
                                if (uiState.isArticleSelected) {
                                    // This mirrors the articles tab: scrolling happens only when
                                    // moving away from articles.
                                    scrollBehavior.scrollToEnd()
                                }
                                viewModel.setArticleTabSelected(false)
                            },
                        )
                    }
                }
            }

            // Only one child screen is composed at a time, so switching tabs removes the other
            // screen from composition. Both receive the scaffold paddings along with the
            // navigation controller.
            if (uiState.isArticleSelected) {
                ArticleAlertsScreen(paddingValues = paddings, navController = navController)
            } else {
                StocksAlertsScreen(paddingValues = paddings, navController = navController)
            }
        }

        // Cancel and dismiss both set push enabled to true, which clears the flag and hides the
        // dialog. The positive button only opens app settings and changes no state here, so the
        // dialog stays up until the view model's state changes.
        if (!uiState.areNotificationsEnabled) {
            confirmationDialog(
                title = stringResource(R.string.label_alerts_blocked_dialog_title),
                message = stringResource(R.string.label_alerts_blocked_dialog_message),
                positiveButtonText = stringResource(R.string.label_alerts_blocked_dialog_go_to_settings_uppercase),
                negativeButtonText = stringResource(R.string.text_general_cancel_uppercase),
                onPositiveButtonClicked = {
                    IntentLauncher.openAppSettings(context)
                },
                onNegativeButtonClicked = {
                    viewModel.setPushEnabled(true)
                },
                onDialogCanceledClicked = {
                    viewModel.setPushEnabled(true)
                },
            )
        }
    }
}
