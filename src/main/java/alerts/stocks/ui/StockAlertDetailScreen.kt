/*
 * Draws the alerts screen for one stock symbol and sends every user action back to
 * StockAlertDetailViewModel. The view model's LiveData state is observed once at the top and
 * passed down through AlertDetailContent, which shows either the price alert list or the news
 * alert list depending on the selected tab. Dialogs are picked from uiState.dialogState and drawn
 * in the same Scaffold content as the lists, together with a loading overlay while isLoading is
 * true. Apart from the tab cards' elevation animation, the composables below read the values they
 * are given and report clicks back up; they keep no other state.
 */
package alerts.stocks.ui

import android.net.Uri
import androidx.annotation.StringRes
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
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
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.domain.model.alerts.AlertsModel
import com.telravex.android.domain.model.alerts.NewsProviderOfStockAlerts
import com.telravex.android.domain.model.alerts.StockAlertsModel
import com.telravex.android.ui.navigation.BackTopAppBar
import com.telravex.android.ui.state.alerts.StockAlertDetailDialogs
import com.telravex.android.ui.state.alerts.StockAlertDetailUiState
import com.telravex.android.ui.state.alerts.StockAlertsType
import com.telravex.headliner.R
import app.alerts.StockAlertDetailViewModel
import app.util2.downloadPdf
import app.util2.formatDouble
import app.util2.formatDateTime
import deeplink.isGlobeUrl
import ui.alerts.articles.ArticleAlertsContent
import components.KeyedLaunchedEffect
import components.LinkText
import components.ScreenLaunchedEffect
import components.StyledText
import ui.compose.common.confirmationDialog
import ui.compose.common.LoadingScreen
import app.ui.theme.Typography
import app.ui.theme.accentColor
import app.ui.theme.cardBackground
import app.ui.theme.neutralBackground
import app.ui.theme.primaryText
import app.ui.theme.screenBackground
import app.ui.theme.selectedTabText

/**
 * Entry composable for the screen; the three navigation arguments are handed to the view model,
 * and everything drawn afterwards comes from the state it publishes.
 */
@Composable
fun StockAlertDetailScreen(
    tgamSymbol: String,
    barchartSymbol: String,
    companyName: String,
    navController: NavController,
    viewModel: StockAlertDetailViewModel = hiltViewModel()
) {
    // The default StockAlertDetailUiState() is what the first composition shows before the
    // LiveData emits a value.
    val uiState by viewModel.state.observeAsState(StockAlertDetailUiState())
    val context = LocalContext.current

    // currency and the formatted lastPrice are joined with a space into the label passed to the
    // create-alert dialog, e.g. "CAD" and a formatted "12.34" become "CAD 12.34".
    val currency = uiState.currency
    val lastPrice = formatDouble(uiState.lastPrice)

    // The same navigation title is used for the tracked page name and for the top bar.
    val title = stringResource(id = R.string.label_navigation_alerts)
    // Reports the page view of this symbol's alerts screen
    KeyedLaunchedEffect(Unit) {
        // The tracked path embeds the symbol, e.g. symbol "XYZ" gives
        // "/investing/markets/stocks/XYZ/alerts/" with the page title "XYZ" followed by the
        // navigation title.
        Tracker.trackView(context, "/investing/markets/stocks/$tgamSymbol/alerts/",
            "$tgamSymbol $title")
    }

    // The symbols are set on each screen start with the navigation arguments.
    ScreenLaunchedEffect(Unit) {
        viewModel.setStockSymbols(tgamSymbol, barchartSymbol, companyName)
    }

    // Modifier order matters here: the first background fills the whole area, including the status
    // bar strip, with screenBackground, and the second background only covers what lies below the
    // status bar padding.
    Scaffold(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.screenBackground)
            .statusBarsPadding()
            .background(MaterialTheme.colorScheme.background),
        topBar = { BackTopAppBar(title, navController = navController) }
    ) { paddingValues ->
        AlertDetailContent(
            paddingValues = paddingValues,
            uiState = uiState,
            tabPage = uiState.showStockAlertsType,
            onTabChange = { type ->
                viewModel.selectAlertType(type)
            },
            onDeleteAllClicked = {
                viewModel.deleteAllAlerts()
            },
            onDeleteClicked = {
                viewModel.confirmDeleteAlert(alertId = it)
            },
            onCheckBoxChanges = {
                viewModel.toggleProvider(provider = it)
            },
            onArticleClicked = {
                if (it.storyUrl.isGlobeUrl) {
                    // Story URLs that pass isGlobeUrl are opened as deep links through the
                    // NavController.
                    navController.navigate(Uri.parse(it.storyUrl))
                } else {
                    // Any other story URL is handed to downloadPdf instead of in-app navigation.
                    it.storyUrl.downloadPdf(context)
                }
                viewModel.dismissAlert(alert = it)
            },
            onCreateNewAlert = {
                viewModel.showCreateNewDialog()
            }
        )

        // Composed after the content, so the loading screen is drawn above the lists while
        // isLoading is true.
        if (uiState.isLoading) {
            LoadingScreen()
        }

        // Composed last so an open dialog sits above both the content and the loading screen;
        // which dialog appears depends only on uiState.dialogState.
        StockAlertDetailDialogsContent(
            lastPrice = "$currency $lastPrice",
            dialog = uiState.dialogState,
            onCreateNewStocksAlert = {
                viewModel.createPriceAlert(price = it)
            },
            onDeleteLastAlertClicked = {
                viewModel.deleteAllAlerts()
            },
            onDialogClosed = {
                viewModel.dismissDialog()
            }
        )
    }
}

/**
 * One provider filter toggle; its checked state is read from provider.isSelected and is never
 * stored here.
 */
@Composable
fun CheckboxProvider(
    provider: NewsProviderOfStockAlerts,
    onClick: (NewsProviderOfStockAlerts) -> Unit
) {
    // The unchecked checkmark is fully transparent and the unchecked border matches the unchecked
    // box, so an unchecked box shows as a plain filled square. Every disabled variant uses
    // neutralBackground.
    val checkboxColors = CheckboxColors(
        checkedCheckmarkColor = MaterialTheme.colorScheme.surface,
        checkedBoxColor = MaterialTheme.colorScheme.accentColor,
        checkedBorderColor = MaterialTheme.colorScheme.accentColor,
        uncheckedBoxColor = MaterialTheme.colorScheme.screenBackground,
        uncheckedCheckmarkColor = MaterialTheme.colorScheme.surface.copy(alpha = 0f),
        uncheckedBorderColor = MaterialTheme.colorScheme.screenBackground,
        disabledCheckedBoxColor = MaterialTheme.colorScheme.neutralBackground,
        disabledUncheckedBoxColor = MaterialTheme.colorScheme.neutralBackground,
        disabledIndeterminateBoxColor = MaterialTheme.colorScheme.neutralBackground,
        disabledBorderColor = MaterialTheme.colorScheme.neutralBackground,
        disabledIndeterminateBorderColor = MaterialTheme.colorScheme.neutralBackground,
        disabledUncheckedBorderColor = MaterialTheme.colorScheme.neutralBackground
    )
    // The minimum height keeps the row at least the accessibility touch size even when the label
    // is short.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = dimensionResource(id = R.dimen.default_a11y_size))
    ) {
        Checkbox(
            checked = provider.isSelected,
            onCheckedChange = { onClick(provider) },
            modifier = Modifier.padding(
                start = dimensionResource(id = R.dimen.padding_4),
                end = dimensionResource(id = R.dimen.padding_8)
            ),
            colors = checkboxColors
        )
        // The label comes from the provider key through providerLabelRes, so keys it does not
        // recognise get the generic "all" label.
        Text(
            text = stringResource(providerLabelRes(provider.key)),
            style = Typography.checkboxLabel
        )
    }
}

/**
 * News tab body: an optional row of provider filters above the list of article alerts.
 */
@Composable
fun NewsStockAlertContent(
    paddingValues: PaddingValues,
    alertsList: List<AlertsModel>,
    providers: List<NewsProviderOfStockAlerts>,
    providersWasLoaded: Boolean,
    onCheckBoxChanges: (NewsProviderOfStockAlerts) -> Unit,
    onArticleClicked: (AlertsModel) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(id = R.dimen.padding_24))
    ) {
        // The provider filter row is left out until providersWasLoaded is true; the article list
        // below is drawn in both cases.
        if (providersWasLoaded) {
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.padding_20)),
                contentPadding = PaddingValues(horizontal = dimensionResource(id = R.dimen.padding_16))
            ) {
                items(providers) {
                    CheckboxProvider(provider = it, onClick = onCheckBoxChanges)
                }
            }
        }

        // reverseList = false keeps the order in which the news alerts arrive in
        // uiState.newsAlertsList.
        ArticleAlertsContent(
            alertsList = alertsList,
            reverseList = false,
            onClick = onArticleClicked
        )
    }
}

/**
 * Price tab body. It emits a header Row and a LazyColumn as siblings, so they stack inside the
 * caller's Column rather than in a container of their own.
 */
@Composable
fun PriceAlertContent(
    alertListList: List<StockAlertsModel>,
    onDeleteAllClicked: () -> Unit,
    onDeleteClicked: (String) -> Unit
) {
    val horizontalPadding = dimensionResource(id = R.dimen.padding_16)
    Row(
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(id = R.dimen.padding_16))
    ) {
        Text(
            text = stringResource(id = R.string.label_alerts_detail_target_price_uppercase),
            modifier = Modifier.padding(start = horizontalPadding),
            style = Typography.titleWide
        )

        // The weighted spacer pushes the remove-all link to the trailing edge, so the title stays
        // at the start.
        Spacer(modifier = Modifier.weight(1f))

        // With no price alerts the remove-all link is hidden. When shown, it calls
        // onDeleteAllClicked directly, without opening a confirmation dialog.
        if (alertListList.isNotEmpty()) {
            LinkText(
                text = stringResource(id = R.string.label_alerts_detail_remove_all_uppercase),
                style = Typography.subheadStyle,
                modifier = Modifier.padding(end = horizontalPadding),
                onClick = { onDeleteAllClicked() }
            )
        }
    }

    // The same 16 dp value is used as padding on all four sides of the list and as the gap between
    // items.
    LazyColumn(
        state = rememberLazyListState(),
        contentPadding = PaddingValues(horizontalPadding),
        verticalArrangement = Arrangement.spacedBy(horizontalPadding),
        modifier = Modifier.fillMaxSize()
    ) {
        items(alertListList) {
            // Each row's trash icon reports that alert's alertId through onDeleteClicked.
            TriggerItemComposable(alert = it, onDeleteClicked = onDeleteClicked)
        }
    }
}

/**
 * Maps the current dialog state to at most one dialog; closing or cancelling any dialog goes
 * through onDialogClosed.
 */
@Composable
fun StockAlertDetailDialogsContent(
    lastPrice: String,
    dialog: StockAlertDetailDialogs,
    onCreateNewStocksAlert: (String) -> Unit,
    onDeleteLastAlertClicked: () -> Unit,
    onDialogClosed: () -> Unit
) {
    when (dialog) {
        // The create dialog receives the "currency price" label, and its positive button passes
        // the entered price as a String to onCreateNewStocksAlert.
        StockAlertDetailDialogs.CreateNewDialogAlert -> CreateStockAlertDialog(
            lastPrice = lastPrice,
            onPositiveButtonClicked = { onCreateNewStocksAlert(it) },
            onNegativeButtonClicked = { onDialogClosed() },
            onDialogCanceledClicked = { onDialogClosed() })

        // In the confirmation dialog, the positive button runs onDeleteLastAlertClicked, while
        // both the negative button and cancelling run onDialogClosed.
        StockAlertDetailDialogs.SureToDeleteDialog -> {
            confirmationDialog(
                title = stringResource(id = R.string.label_alerts_remove_alert_dialog_title),
                message = stringResource(id = R.string.label_alerts_remove_alert_dialog_message),
                positiveButtonText = stringResource(id = R.string.text_general_yes_uppercase),
                negativeButtonText = stringResource(id = R.string.text_general_select_no_thanks_uppercase),
                onPositiveButtonClicked = onDeleteLastAlertClicked,
                onNegativeButtonClicked = onDialogClosed,
                onDialogCanceledClicked = onDialogClosed)
        }

        else -> {
        }
    }
}

/**
 * Maps a provider key to its label resource. Matching is exact and case-sensitive, e.g. "AP" gives
 * the AP label, while "ap" or an unknown key falls back to the generic uppercase "all" label.
 */
@StringRes
fun providerLabelRes(key: String): Int {
    return when (key) {
        "PRTGAM" -> R.string.label_alerts_provider_prtgam

        "SYNDTGAM" -> R.string.label_alerts_provider_syndtgam

        "AP" -> R.string.label_alerts_provider_ap

        "CP" -> R.string.label_alerts_provider_cp

        else -> R.string.text_general_all_uppercase
    }
}

/**
 * Screen body: a symbol header, a tab row with an add button, then the content for the selected
 * tab. Only the Scaffold's top padding is applied; its bottom and side insets are not used.
 */
@Composable
fun AlertDetailContent(
    paddingValues: PaddingValues,
    uiState: StockAlertDetailUiState,
    tabPage: StockAlertsType,
    onTabChange: (StockAlertsType) -> Unit,
    onDeleteAllClicked: () -> Unit,
    onDeleteClicked: (String) -> Unit,
    onCheckBoxChanges: (NewsProviderOfStockAlerts) -> Unit,
    onArticleClicked: (AlertsModel) -> Unit,
    onCreateNewAlert: () -> Unit
) {
    val horizontalPadding = dimensionResource(id = R.dimen.padding_16)
    val verticalPadding = dimensionResource(id = R.dimen.padding_32)
    val iconSize = dimensionResource(id = R.dimen.size_clickable_view)
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
            .padding(top = paddingValues.calculateTopPadding())
    ) {
        // Shows the symbol in the display style followed by the company name in parentheses, e.g.
        // symbol S and name N render as "S" then " (N)".
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = verticalPadding)
        ) {
            Text(
                text = uiState.tgamSymbol,
                style = Typography.displayHeader
            )

            Text(
                text = " (${uiState.companyName})",
                style = Typography.captionText
            )
        }

        Row(
            modifier = Modifier.padding(top = verticalPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted inner row takes all width left over after the add icon, so the icon
            // stays pinned to the trailing edge.
            Row(modifier = Modifier.weight(1f)) {
                AlertTypeItem(
                    text = stringResource(id = R.string.label_alerts_detail_price_alert_uppercase),
                    selected = tabPage == StockAlertsType.Price,
                    onTabChange = {
                        onTabChange(StockAlertsType.Price)
                    })

                AlertTypeItem(
                    text = stringResource(id = R.string.label_alerts_detail_news_alerts_uppercase),
                    selected = tabPage == StockAlertsType.News,
                    onTabChange = {
                        onTabChange(StockAlertsType.News)
                    })
            }

            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Because clickable comes before padding, the touch area is the full iconSize, and
                // the padding only shrinks the drawn icon inside it.
                Icon(
                    painter = painterResource(id = R.drawable.ic_add_cross),
                    contentDescription = stringResource(id = R.string.image_add_new_alerts),
                    modifier = Modifier
                        .size(iconSize)
                        .clickable { onCreateNewAlert() }
                        .padding(horizontalPadding)
                )
            }
        }

        // Only StockAlertsType.Price shows the price list; any other value of tabPage shows the
        // news content.
        if (tabPage == StockAlertsType.Price) {
            PriceAlertContent(
                uiState.alertsList,
                onDeleteAllClicked = onDeleteAllClicked,
                onDeleteClicked = onDeleteClicked,
            )
        } else {
            NewsStockAlertContent(
                paddingValues,
                alertsList = uiState.newsAlertsList,
                providers = uiState.providers,
                providersWasLoaded = uiState.providersWasLoaded,
                onCheckBoxChanges = onCheckBoxChanges,
                onArticleClicked = onArticleClicked
            )
        }
    }
}

/**
 * One tab button. Selection only changes its elevation and text style, and clicks are reported
 * through onTabChange.
 */
@Composable
fun AlertTypeItem(
    text: String,
    selected: Boolean,
    onTabChange: () -> Unit
) {
    val padding = dimensionResource(id = R.dimen.padding_16)
    // A selected tab is raised to the content-actions elevation, and an unselected one sits flat
    // at zero.
    val elevation = when (selected) {
        true -> dimensionResource(id = R.dimen.elevation_content_actions_6)
        false -> dimensionResource(id = R.dimen.no_dp)
    }
    // Elevation changes animate over 500 ms instead of jumping when the selected tab changes.
    val animatedElevation by animateDpAsState(
        targetValue = elevation,
        animationSpec = TweenSpec(durationMillis = 500),
        label = ""
    )
    Card(
        onClick = { onTabChange() },
        modifier = Modifier.padding(start = padding),
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_4)),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.neutralBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = animatedElevation)
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(dimensionResource(id = R.dimen.padding_8)),
            style = when (selected) {
                // The selected tab uses the emphasis style recoloured with selectedTabText, and an
                // unselected tab uses bodyMedium.
                true -> Typography.emphasisSubtitle.copy(color = MaterialTheme.colorScheme.selectedTabText)
                false -> Typography.bodyMedium
            }
        )
    }
}

/**
 * Card for one price alert: its first condition, the last trigger time, and a delete icon.
 */
@Composable
fun TriggerItemComposable(
    alert: StockAlertsModel,
    onDeleteClicked: (String) -> Unit
) {
    val padding = dimensionResource(id = R.dimen.padding_16)
    val iconSize = dimensionResource(id = R.dimen.size_clickable_view)

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_8)),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.cardBackground),
        elevation = CardDefaults.cardElevation(
            defaultElevation = dimensionResource(id = R.dimen.elevation_financial_symbols_list)
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(padding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(weight = 1f)) {
                // When lastTriggerDate is null, lastDate is an empty string, so the second line is
                // blank. If formatDateTime returns null, the "triggered" string is still used,
                // with an empty date in it.
                val lastDate = alert.lastTriggerDate?.let {
                    stringResource(
                        id = R.string.label_alerts_detail_triggered_uppercase,
                        it.formatDateTime().orEmpty()
                    )
                }.orEmpty()

                // Only the first condition of the alert is shown, even if the alert has more.
                val condition = alert.conditions?.firstOrNull()
                val item = condition?.operatorModel

                // Only the operator label is upper-cased; the operand is appended as is
                val display = item?.displayModel?.medium.orEmpty().uppercase() +
                        " " + item?.operand

                StyledText(
                    text = display,
                    style = Typography.titleWide,
                    color = MaterialTheme.colorScheme.primaryText
                )
                // The already formatted trigger text is upper-cased as a whole, including the
                // date.
                Text(
                    text = lastDate.uppercase(),
                    modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_8)),
                    style = Typography.titleStyle
                )
            }

            Icon(
                painter = painterResource(id = R.drawable.ic_trash_can),
                contentDescription = stringResource(id = R.string.image_delete_alert),
                modifier = Modifier
                    .size(iconSize)
                    .clickable {
                        // The screen wires this to confirmDeleteAlert, so tapping the trash icon
                        // passes the alertId to the view model rather than deleting here.
                        onDeleteClicked(alert.alertId)
                    }
                    .padding(padding)
            )
        }
    }
}
