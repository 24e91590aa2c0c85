/*
 * Builds the watchlist details screen. A Scaffold's top bar shows the watchlist name with
 * favourite and edit actions. Its body shows, in order of priority, a session-expired dialog, an
 * error dialog, a loader, or the entry list with any favourite dialog on top. State comes from
 * WatchlistDetailsViewModel as LiveData turned into a Compose State, and user actions go back to
 * the view model or to NavController. A string stored under "onWatchListResult" decides on entry
 * whether to reload, and it is written again when the favourite status changes.
 */
package watchlist.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.ui.navigation.BackTopAppBar
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.dalrabex.WatchlistDetailsFavoriteDialogState
import com.telravex.android.ui.state.dalrabex.WatchlistDetailsUiState
import com.telravex.headliner.R
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.SomethingWentWrongDialog
import ui.compose.common.InformationDialog
import ui.compose.common.confirmationDialog
import ui.compose.common.LoadingScreen
import ui.compose.common.SessionExpiredDialog
import util.onItemClicked
import app.ui.theme.Typography
import theme.fiftyTwoWeeksHighColor
import theme.fiftyTwoWeeksLowColor
import app.ui.theme.finBlue100
import app.ui.theme.finBlue600
import app.ui.theme.grey300
import app.ui.theme.grey800
import theme.watchlistItemBackground
import app.ui.theme.watchlistPriceDown
import theme.watchlistPriceDownBackground
import app.ui.theme.watchlistPriceUp
import theme.watchlistPriceUpBackground
import app.util2.clearSavedValue
import app.util2.formatFloat
import app.util2.getSavedValue
import app.util2.isNonNegative
import app.util2.launchLogin
import app.util2.setSavedValue
import app.util2.setSavedValueAndUpdate
import app.misarix.WatchlistDetailsViewModel

/**
 * Entry point for the route. It needs a watchlistId, and loading starts from the effect below, not
 * from the view model's constructor.
 */
@Composable
fun WatchlistDetailScreen(
    navController: NavController,
    watchlistId: String,
    viewModel: WatchlistDetailsViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The initial value has isLoading set to true, so the first frame shows LoadingScreen until
    // the LiveData first emits.
    val uiState = viewModel.state.observeAsState(WatchlistDetailsUiState(isLoading = true))
    // Result left for this screen by a screen opened from it, read once per composition entry
    val watchlistResult = remember { navController.getSavedValue("onWatchListResult") as String? }
    // The effect is keyed on the value read once above, so it runs when the screen is entered and
    // again only if that key changes.
    ConfigChangeSafeLaunchedEffect(watchlistResult) {
        // A MODIFIED result means a screen opened from here changed the watchlist. The key is
        // cleared and written again with the same value, then the view is tracked and the list
        // reloaded.
        if (watchlistResult == "WATCHLIST_RESULT_MODIFIED") {
            navController.clearSavedValue("onWatchListResult")
            navController.setSavedValue("onWatchListResult", "WATCHLIST_RESULT_MODIFIED")
            viewModel.trackScreenView()
            viewModel.loadWatchlist(watchlistId)
        } else if (watchlistResult == "WATCHLIST_RESULT_DELETED") {
            // A deleted watchlist is not reloaded; the result is handed on instead
            navController.clearSavedValue("onWatchListResult")
            // This uses setSavedValueAndUpdate rather than setSavedValue, and skips
            // trackScreenView and loadWatchlist.
            navController.setSavedValueAndUpdate("onWatchListResult", "WATCHLIST_RESULT_DELETED")
        } else {
            // With no stored result, or any other string, this is a plain entry: track the view
            // and load the watchlist by id.
            viewModel.trackScreenView()
            viewModel.loadWatchlist(watchlistId)
        }
    }
    // Checked on every composition. While the flag stays true, MODIFIED is written under the same
    // key that the effect above reads.
    if (uiState.value.isFavoriteStatusChanged) {
        navController.setSavedValue("onWatchListResult", "WATCHLIST_RESULT_MODIFIED")
    }
    // Modifier order matters here. grey300 fills the whole area first, then statusBarsPadding
    // insets the second background, so only the status bar strip stays grey300.
    Scaffold(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.grey300)
            .statusBarsPadding()
            .background(MaterialTheme.colorScheme.background),
        topBar = {
            val watchlistDetail = uiState.value.watchlistDetail
            val title = watchlistDetail?.name ?: ""
            BackTopAppBar(
                title = title,
                navController = navController,
                onNavigationClick = { navController.popBackStack() },
                actions = { WatchlistDetailTopBarActions(viewModel, uiState, navController).BackTopAppBarContent() }
            )
        },
        content = { paddingValues ->
            if (uiState.value.isExpiredSession) {
                // Both lambdas given to launchLogin call loadWatchlist with the same id.
                SessionExpiredDialog(goLoginCallback = {
                    launchLogin(
                        context,
                        { viewModel.loadWatchlist(watchlistId) },
                        { viewModel.loadWatchlist(watchlistId) }
                    )
                })
            } else if (uiState.value.isError) {
                // Cancel only clears the dialog through the view model, while Try again starts a
                // new load.
                SomethingWentWrongDialog(
                    onCancelCallback = { viewModel.clearDialog() },
                    onTryAgainClicked = { viewModel.loadWatchlist(watchlistId) }
                )
            } else if (uiState.value.isLoading) {
                // Reached only when the session is valid and there is no error. Expired session
                // outranks error, and error outranks loading.
                LoadingScreen()
            } else if (uiState.value.watchlistDetail != null) {
                // This cannot be null here because the branch condition just checked it.
                val watchlistDetail = uiState.value.watchlistDetail!!
                WatchlistDetailsContent(paddingValues, watchlistDetail, onSymbolClicked = { entry ->
                    run {
                        // A null tgamSymbol becomes an empty string, so the route always gets two
                        // parts. For example, an entry with tgamSymbol null and symbol S navigates
                        // with listOf("", S).
                        val sym = entry.tgamSymbol ?: ""
                        val symbol = entry.symbol
                        navController.navigate(Destination.SymbolDetail.route(listOf<String>(sym, symbol)))
                    }
                })
                // Any favourite dialog is drawn after the content, so it sits on top of the list.
                // The else branch draws no dialog.
                val dialogState = uiState.value.dialogState
                when (dialogState) {
                    is WatchlistDetailsFavoriteDialogState.SelectAsMainDialog -> {
                        // Selecting makes this the main watchlist, while Back and outside dismissal
                        // both call dismissFavoriteDialog.
                        SelectAsMainDialog(
                            onSelectCallback = { viewModel.setAsFavorite() },
                            onCancelCallback = { viewModel.dismissFavoriteDialog() }
                        )
                    }
                    is WatchlistDetailsFavoriteDialogState.ThisIsYourMainDialog -> {
                        // Both the button and dismissal call dismissFavoriteDialog.
                        AlreadyMainDialog(onCancelCallback = { viewModel.dismissFavoriteDialog() })
                    }
                    else -> {}
                }
            }
        }
    )
}

/**
 * Chooses between the empty-state message and the list. Only the non-empty path adds extra
 * spacing.
 */
@Composable
fun WatchlistDetailsContent(
    paddingValues: PaddingValues,
    watchlistModel: WatchlistModel,
    onSymbolClicked: (WatchlistEntry) -> Unit
) {
    // The empty state takes every side of the Scaffold's padding.
    if (watchlistModel.entries.isEmpty()) {
        WatchlistDetailsEmptyState(Modifier.padding(paddingValues))
    } else {
        // Only the Scaffold's top padding is used here, plus 8 more, so the list can run under the
        // bottom area while contentPadding still keeps 16 around the items.
        val modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .padding(top = paddingValues.calculateTopPadding())
            .padding(top = dimensionResource(R.dimen.padding_8))
            .fillMaxSize()
        val contentPadding = PaddingValues(dimensionResource(R.dimen.padding_16))
        LazyColumn(
            modifier = modifier,
            state = rememberLazyListState(),
            contentPadding = contentPadding
        ) {
            // The header is the first lazy item. Entries follow it, and the index passed to
            // renderItem counts from 0 within entries, not from the header.
            item { WatchlistDetailHeaderItem() }
            val entries: List<WatchlistEntry> = watchlistModel.entries
            // Items are keyed only by position, and each composition builds a fresh
            // WatchlistDetailItemContent around the same list and callback.
            items(entries.size) { index ->
                WatchlistDetailItemContent(entries, onSymbolClicked).renderItem(index)
            }
        }
    }
}

/**
 * Centres the empty message in the space the caller gives it, with a further 16 dp of padding.
 */
@Composable
fun WatchlistDetailsEmptyState(modifier: Modifier) {
    Box(
        modifier = modifier.fillMaxSize().padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        val text = stringResource(R.string.label_watchlist_detail_empty_message)
        Text(text, textAlign = TextAlign.Center, style = Typography.emptyMessage)
    }
}

/**
 * Information dialog shown when this watchlist is already the main one. The OK button and
 * dismissal both call the single callback.
 */
@Composable
fun AlreadyMainDialog(onCancelCallback: () -> Unit) {
    val title: String = stringResource(R.string.label_watchlist_detail_already_main_dialog_title)
    val message: String = stringResource(R.string.label_watchlist_detail_already_main_dialog_message)
    val okButtonText: String = stringResource(R.string.text_general_ok_uppercase)
    InformationDialog(
        title = title,
        subtitle = message,
        buttonLabel = okButtonText,
        onButtonClicked = { onCancelCallback() },
        onCancelCallback = { onCancelCallback() }
    )
}

/**
 * Maps Select to the positive button, and maps Back and dialog cancellation to the same cancel
 * callback.
 */
@Composable
fun SelectAsMainDialog(onSelectCallback: () -> Unit, onCancelCallback: () -> Unit) {
    val title: String = stringResource(R.string.label_watchlist_detail_set_main_dialog_title)
    val message: String = stringResource(R.string.label_watchlist_detail_set_main_dialog_message)
    val selectText: String = stringResource(R.string.text_general_select_uppercase)
    val backText: String = stringResource(R.string.text_general_back_uppercase)
    confirmationDialog(
        title = title,
        message = message,
        positiveButtonText = selectText,
        negativeButtonText = backText,
        onPositiveButtonClicked = { onSelectCallback() },
        onNegativeButtonClicked = { onCancelCallback() },
        onDialogCanceledClicked = { onCancelCallback() }
    )
}

/**
 * Takes no parameters. Its body comes from WatchlistDetailSingletons.cardLambda, so every call
 * draws the same header.
 */
@Composable
fun WatchlistDetailHeaderItem() {
    // A coloured rounded card with bottom spacing that holds the column labels.
    Card(
        modifier = Modifier.padding(bottom = dimensionResource(R.dimen.padding_16)),
        shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius_8)),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.finBlue100),
        content = WatchlistDetailSingletons.cardLambda
    )
}

/**
 * Each entry is a bordered card with four equal-weight columns: name, daily change, five-day
 * change and 52-week range. A tap anywhere in the padded row selects the symbol.
 */
@Composable
fun WatchlistDetailItem(entry: WatchlistEntry, onSymbolClicked: (WatchlistEntry) -> Unit) {
    val context = LocalContext.current
    Card(
        shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius_8)),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.watchlistItemBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = dimensionResource(R.dimen.elevation_content_actions_2)),
        border = BorderStroke(
            width = dimensionResource(R.dimen.stroke_1),
            color = MaterialTheme.colorScheme.finBlue600
        )
    ) {
        // onItemClicked runs with the context before the caller's callback, and both run on each
        // tap.
        val onClick = {
            run {
                onItemClicked(context)
                onSymbolClicked(entry)
            }
        }
        // clickable comes before padding, so the 16 padding is part of the tap area.
        val cardModifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(dimensionResource(R.dimen.padding_16))
        Row(
            modifier = cardModifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val entryName = entry.displayName
            Text(
                entryName,
                modifier = Modifier.weight(0.25f),
                style = Typography.entryName.copy(color = MaterialTheme.colorScheme.grey800)
            )
            // Colour of the daily percentage text follows the sign of the price variation
            val variationTextStyle = if (entry.priceVariation.isNonNegative()) {
                Typography.positiveVariation.copy(color = MaterialTheme.colorScheme.watchlistPriceUp)
            } else {
                Typography.negativeVariation.copy(color = MaterialTheme.colorScheme.watchlistPriceDown)
            }
            Column(
                modifier = Modifier.weight(0.25f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The chip's text style carries no colour copy, and its background follows the
                // same sign test on priceVariation as the percentage text below.
                val priceStyle =
                    if (entry.priceVariation.isNonNegative()) Typography.positiveVariation else Typography.negativeVariation
                val priceBackground = if (entry.priceVariation.isNonNegative()) {
                    MaterialTheme.colorScheme.watchlistPriceUpBackground
                } else {
                    MaterialTheme.colorScheme.watchlistPriceDownBackground
                }
                Surface(
                    shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius_4)),
                    color = priceBackground
                ) {
                    WatchlistDetailItemPriceText(entry, priceStyle).renderPrice()
                }
                // The daily percentage uses formatFloat with a "%" suffix and is padded 8 at
                // start, top and end.
                val percentageValue = entry.priceVariationPercentage
                Text(
                    formatFloat(percentageValue, suffix = "%"),
                    modifier = Modifier.padding(
                        start = dimensionResource(R.dimen.padding_8),
                        top = dimensionResource(R.dimen.padding_8),
                        end = dimensionResource(R.dimen.padding_8)
                    ),
                    style = variationTextStyle
                )
            }
            // This column's chip and its percentage text both follow the sign of
            // fiveDaysVariation.
            Column(
                modifier = Modifier.weight(0.25f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The chip style and background follow the sign of fiveDaysVariation, not
                // priceVariation, so the two chips can differ for the same entry.
                val fiveDaysStyle =
                    if (entry.fiveDaysVariation.isNonNegative()) Typography.positiveVariation else Typography.negativeVariation
                val fiveDaysBackground = if (entry.fiveDaysVariation.isNonNegative()) {
                    MaterialTheme.colorScheme.watchlistPriceUpBackground
                } else {
                    MaterialTheme.colorScheme.watchlistPriceDownBackground
                }
                Surface(
                    shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius_4)),
                    color = fiveDaysBackground
                ) {
                    WatchlistDetailItemFiveDaysText(entry, fiveDaysStyle).renderFiveDaysVariation()
                }
                // This percentage is padded at start and top only, while the daily percentage also
                // has end padding.
                Text(
                    formatFloat(entry.fiveDaysVariationPercentage, suffix = "%"),
                    modifier = Modifier.padding(
                        start = dimensionResource(R.dimen.padding_8),
                        top = dimensionResource(R.dimen.padding_8)
                    ),
                    style = if (entry.fiveDaysVariation.isNonNegative()) {
                        Typography.positiveVariation.copy(color = MaterialTheme.colorScheme.watchlistPriceUp)
                    } else {
                        Typography.negativeVariation.copy(color = MaterialTheme.colorScheme.watchlistPriceDown)
                    }
                )
            }
            // The 52-week column is right-aligned, with the high row above the low row and 8 top
            // padding between them.
            Column(
                modifier = Modifier.weight(0.25f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End
            ) {
                Row(
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 52-week high is coloured with fiftyTwoWeeksHighColor, and its up chevron
                    // is decorative, with no content description.
                    val highValue = entry.fiftyTwoWeeksHigh
                    Text(
                        formatFloat(highValue, false),
                        style = Typography.rangeValue.copy(color = MaterialTheme.colorScheme.fiftyTwoWeeksHighColor)
                    )
                    val chevronDrawableRes = R.drawable.ic_chevron_up
                    Icon(
                        painter = painterResource(chevronDrawableRes),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = dimensionResource(R.dimen.padding_2))
                            .width(dimensionResource(R.dimen.width_value_indicator_icon))
                            .wrapContentHeight(),
                        tint = MaterialTheme.colorScheme.grey800
                    )
                }
                Row(
                    modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_8)),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 52-week low mirrors the high row, with fiftyTwoWeeksLowColor and a down
                    // chevron.
                    val lowValue = entry.fiftyTwoWeeksLow
                    Text(
                        formatFloat(lowValue, false),
                        style = Typography.rangeValue.copy(color = MaterialTheme.colorScheme.fiftyTwoWeeksLowColor)
                    )
                    val chevronDrawableRes = R.drawable.ic_chevron_down
                    Icon(
                        painter = painterResource(chevronDrawableRes),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = dimensionResource(R.dimen.padding_2))
                            .width(dimensionResource(R.dimen.width_value_indicator_icon))
                            .wrapContentHeight(),
                        tint = MaterialTheme.colorScheme.grey800
                    )
                }
            }
        }
    }
}
