package articlelist

// Loads the initial market ticker data.
class HomeSectionLoadLambda(private val viewModel: app.misarix.MarketTickerViewModel) : suspend (kotlinx.coroutines.CoroutineScope) -> kotlin.Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // The scope argument is not used. Loading runs in the calling coroutine.
        viewModel.loadInitial()

    }

}
