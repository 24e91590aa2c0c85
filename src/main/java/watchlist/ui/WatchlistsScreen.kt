/*
 * Renders the watchlists screen as one LazyColumn driven by the ViewModel's LiveData UI state,
 * with the dialog that the state names drawn after the list. The column holds an optional market
 * ticker, one card per watchlist, a create row, and a news area that switches between loading,
 * error and the article list. User actions go to WatchlistsViewModel, and moves between screens go
 * through the shared nav controller. Logging in from the session-expired or create-account dialog
 * first reloads all data and then runs loginReturnAction.
 */
package watchlist.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.article.mapper.LocalNavController
import app.dalrabex.MarketTickerListContent
import app.dalrabex.SelectOrCreateWLDialog
import app.misarix.MarketTickerViewModel
import app.misarix.WatchlistsViewModel
import app.paywall2.CreateFreeAccountDialogCompose
import app.support.encodeUrlComponent
import app.util2.launchLogin
import articlelist.ArticleListContent
import com.telravex.android.domain.model.dalrabex.ViewType
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.dalrabex.WatchlistsDialogState
import com.telravex.android.ui.state.dalrabex.WatchlistsNewsFeedState
import com.telravex.android.ui.state.dalrabex.WatchlistsUiState
import com.telravex.headliner.R
import ui.compose.common.DialogContainer
import ui.compose.common.ErrorScreen
import ui.compose.common.LoadingScreen
import ui.compose.common.PrimaryButton
import ui.compose.common.SessionExpiredDialog
import ui.compose.common.SomethingWentWrongDialog

/**
 * The Watchlists section (the financial centre, the home feed and a section front call it, each with
 * its own names for the ticker ViewModel and the callbacks): the market ticker, the user's watchlists
 * as cards, the create row, the market news and the dialogs that the ViewModel's state asks for.
 * Symbols open their company page, a card's title its watchlist, and a new watchlist's name goes to
 * the watchlist editor.
 */
@Composable
fun WatchlistsScreen(
    watchlistsViewModel: WatchlistsViewModel,
    tickerViewModel: MarketTickerViewModel? = null,
    marketTickerViewModel: MarketTickerViewModel? = tickerViewModel,
    onRegister: () -> Unit = {},
    loginReturnAction: () -> Unit = onRegister,
    onRetry: () -> Unit = {},
) {
    // Until the LiveData emits, the default WatchlistsUiState() is shown, so the first frame has
    // no watchlists and the default news and dialog states.
    val uiState by watchlistsViewModel.getLiveUiState().observeAsState(WatchlistsUiState())
    val navController = LocalNavController.current
    val context = LocalContext.current
    val padding16 = dimensionResource(R.dimen.padding_16)
    // A null tgamSymbol becomes an empty string, so the route always gets two parts: (null,
    // "AAPL") gives ["", "AAPL"].
    val openCompany = { tgamSymbol: String?, barchartSymbol: String ->
        navController.navigate(Destination.CompanyPage.route(listOf(tgamSymbol.orEmpty(), barchartSymbol)))
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // The ticker row appears only when a ticker ViewModel was passed under either name,
        // because marketTickerViewModel defaults to tickerViewModel.
        marketTickerViewModel?.let { ticker ->
            item {
                MarketTickerListContent(
                    tickerViewModel = ticker,
                    viewType = ViewType.Watchlist,
                    showAddStockItem = true,
                    onTickerSymbolClicked = { openCompany(it.tgamName, it.barchartName) },
                    onClickAddStock = { watchlistsViewModel.onAddToWatchlistClicked() }
                )
            }
        }
        // Each watchlist in the state becomes one card, and an empty list shows no cards, leaving
        // the create row and the news.
        items(uiState.watchlists) { watchlist ->
            Column(modifier = Modifier.padding(horizontal = padding16)) {
                // An empty string is passed when no favourite is set; toggling gives the ViewModel
                // a callback through which it reports whether the scroll-to-top button should
                // show.
                WatchlistCardItem(
                    item = watchlist,
                    favouriteWatchlistId = uiState.favoriteWatchlistId.orEmpty(),
                    context = context,
                    onToggleDisplay = { watchlistsViewModel.toggleWatchlistExpanded(it) { shown -> watchlistsViewModel.setShowScrollToTopButton(shown) } },
                    onGoWatchlistDetails = { navController.navigate(Destination.WatchlistDetails.route(it.id)) },
                    onSymbolClicked = { openCompany(it.tgamSymbol, it.symbol) }
                )
            }
        }
        // The clickable comes before the padding, so the padded edges are tappable too; a tap
        // always opens the create dialog as dismissible.
        item {
            Column(
                modifier = Modifier.clickable { watchlistsViewModel.showCreateWatchlistDialog(isDismissible = true) }.padding(horizontal = padding16),
                content = WatchlistsSingletons.createWatchlistLambda
            )
        }
        item {
            // Only Loading and Error have their own views; every other news state shows the
            // article list.
            when (uiState.newsFeedState) {
                WatchlistsNewsFeedState.Loading -> LoadingScreen(modifier = Modifier.padding(padding16))
                WatchlistsNewsFeedState.Error -> ErrorScreen(stringResource(R.string.text_general_something_went_wrong_subtitle), Modifier.padding(padding16))
                // within this scrolling list, the news list is given a bounded height
                else -> ArticleListContent(uiState.newsList, Modifier.heightIn(max = 2000.dp), "market-news", navController = navController)
            }
        }
    }
    // After login the data is reloaded before the caller's return action runs, so that action sees
    // fresh state.
    if (uiState.isExpiredSession) {
        SessionExpiredDialog { launchLogin(context, { watchlistsViewModel.reloadAll(); loginReturnAction() }) }
    }
    // At most one dialog is shown at a time, chosen by dialogState; any state not listed here
    // shows none.
    when (uiState.dialogState) {
        // Each button dismisses the dialog before acting, so it does not stay open behind the
        // login or Register screen; onInit records the registration-wall encounter.
        WatchlistsDialogState.CreateAccountDialogState -> CreateFreeAccountDialogCompose(
            onClosedDialogClicked = { watchlistsViewModel.dismissDialog() },
            onLoginButtonClicked = {
                watchlistsViewModel.dismissDialog()
                launchLogin(context, { watchlistsViewModel.reloadAll(); loginReturnAction() })
            },
            onMainButtonClicked = {
                watchlistsViewModel.dismissDialog()
                navController.navigate(Destination.Register.route())
            },
            onInit = { watchlistsViewModel.showRegWallEncounter() }
        )
        // Whether a tap outside or back closes this dialog comes from the state; the create row
        // always asks for a dismissible one.
        WatchlistsDialogState.CreateWLDialogState -> DialogContainer(
            dismissible = uiState.isDialogDismissible,
            onCancelCallback = { watchlistsViewModel.dismissDialog() }
        ) {
            Column(modifier = Modifier.padding(padding16)) {
                Text(stringResource(R.string.label_create_watchlist))
                // Each edit goes to the ViewModel, which owns the name and decides
                // isWatchlistNameValid, and that flag enables the button below.
                OutlinedTextField(value = uiState.watchlistName, onValueChange = { watchlistsViewModel.onWatchlistNameChanged(it) })
                // The editor route has three parts: the URL-encoded name, an empty second part,
                // and the favourite flag as text, for example [encoded name, "", "true"].
                PrimaryButton(
                    onClick = {
                        watchlistsViewModel.closeDialog()
                        navController.navigate(Destination.EditWatchlist.route(
                            listOf(uiState.watchlistName.encodeUrlComponent(), "", uiState.isCreateAsFavorite.toString())))
                    },
                    text = stringResource(R.string.text_general_create_uppercase),
                    modifier = Modifier.padding(top = padding16),
                    enabled = uiState.isWatchlistNameValid
                )
            }
        }
        // Choosing a favourite closes the dialog and reloads everything so the cards show the new
        // favourite; Create switches to the create dialog.
        WatchlistsDialogState.SelectFavoriteWlDialog -> SelectOrCreateWLDialog(
            onBackClicked = { watchlistsViewModel.dismissDialog() },
            onCreateClicked = { watchlistsViewModel.showCreateWatchlistDialog(isDismissible = true) },
            onFavoriteWatchlistSelected = {
                watchlistsViewModel.closeDialog()
                watchlistsViewModel.reloadAll()
            }
        )
        // Try again reloads the data and then also runs the caller's onRetry.
        WatchlistsDialogState.ErrorDialog -> SomethingWentWrongDialog(
            onCancelCallback = { watchlistsViewModel.dismissDialog() },
            onTryAgainClicked = {
                watchlistsViewModel.dismissDialog()
                watchlistsViewModel.reloadAll()
                onRetry()
            }
        )
        else -> {}
    }
}
