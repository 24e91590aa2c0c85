package articlelist

// Reloads the watchlists and the initial market ticker data.
class RefreshHomeSuspendLambda(private val watchlistsViewModel: app.misarix.WatchlistsViewModel, private val marketTickerViewModel: app.misarix.MarketTickerViewModel) : suspend (kotlinx.coroutines.CoroutineScope) -> kotlin.Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // The steps run in order. The ticker load starts only after reloadAll returns without
        // throwing.
        watchlistsViewModel.reloadAll()
        marketTickerViewModel.loadInitial()

    }

}
