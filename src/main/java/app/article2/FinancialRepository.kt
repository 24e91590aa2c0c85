/*
 * Serves stock, news, watchlist and alert data by combining a remote source with two local stores.
 * Company profiles and company news are read from the local cache first, and fetched remotely only
 * on a miss; useful remote results are then cached. Watchlist writes and deletes go to the remote
 * service, and a remote success is mirrored into the local watchlist store before the result is
 * emitted. Both alert-creating methods create the alert and then start it, emitting the started
 * alert. Most of the other methods forward a call to the remote source unchanged.
 */
package app.article2

import android.content.res.Resources
import app.barchart.remote.CompanyDataCache
import app.barchart.remote.StockDataSource
import app.barchart.remote.WatchlistRepository
import com.telravex.android.data.service.barchart.alerts.body.StartOrStopStateAlert
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.alerts.StockAlertsModel
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.dalrabex.company.CompanyProfileModel
import com.telravex.android.domain.model.dalrabex.company.NewsSection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * remoteDataSource does every network call; localDataSource holds profiles and article lists keyed
 * by symbol; watchlistLocalDatasource mirrors the user's watchlists and is read by
 * observeWatchlist and countWatchlists.
 */
class FinancialRepository(
    private val remoteDataSource: StockDataSource,
    private val localDataSource: CompanyDataCache,
    private val watchlistLocalDatasource: WatchlistRepository
) : eu.WatchlistRepository {

    override fun observeLeaders(): Flow<Result<*>> =
        remoteDataSource.getLeaders()

    /**
     * A cached profile returns at once with no network call. On a miss, a remote success with a
     * non-null value is cached and returned. Any other remote result, including a failure with its
     * own cause, becomes a Failure carrying Resources.NotFoundException.
     */
    override suspend fun fetchSymbolDetails(symbol: String): Result<CompanyProfileModel> =
        localDataSource.getProfile(symbol)?.let {
            Result.Success(it)
        } ?: remoteDataSource.getCompanyProfile(symbol).let { result ->
            if (result is Result.Success && result.value != null) {
                // Caching before returning lets the next call for the same symbol skip the
                // network.
                localDataSource.cacheProfile(symbol, result.value as CompanyProfileModel)
                Result.Success(result.value as CompanyProfileModel)
            } else {
                Result.Failure(cause = Resources.NotFoundException())
            }
        }


    // The quotes of the given entries, as one watchlist model.
    override fun observeEntries(entries: List<WatchlistEntry>): Flow<Result<*>> =
        remoteDataSource.getMarketTickers(entries.joinToString(",") { it.symbol })

    /**
     * The three flags are passed to the remote call as given, in the same order.
     */
    override fun observeQuote(
        symbol: String,
        useEndpoint2: Boolean,
        mock: Boolean,
        screener: Boolean
    ): Flow<Result<*>> =
        remoteDataSource.getSymbolDetails(symbol, useEndpoint2, mock, screener)

    /**
     * Single-symbol lookup reused by loadWatchlistByName, getTgamSymbol and the company-name
     * lookup in observeAlerts.
     */
    override fun searchSymbol(name: String): Flow<Result<*>> =
        remoteDataSource.getInstrumentBySymbol(name)

    /**
     * The cast only checks that each emission is a Result; the element type is not checked, so a
     * wrong value type surfaces only where a consumer reads value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun observePreferredSymbols(symbols: String): Flow<Result<WatchlistModel>> =
        remoteDataSource.getMarketTickers(symbols).map { it as Result<WatchlistModel> }

    /**
     * Entries with symbols AAA and BBB produce the request string "AAA,BBB".
     */
    override fun observeWatchlistModel(model: WatchlistModel): Flow<Result<WatchlistModel>> =
        observePreferredSymbols(model.entries.joinToString(",") { it.symbol })

    override fun searchSymbols(name: String): Flow<Result<*>> =
        remoteDataSource.searchSymbols(name)

    /**
     * Only the first emission is taken and collection then stops; a flow that completes without
     * emitting gives null.
     */
    override suspend fun loadWatchlistByName(name: String): Any? =
        searchSymbol(name).firstOrNull()

    /**
     * A non-Success first emission, a null value or a missing tgamName all give null.
     */
    override suspend fun getTgamSymbol(symbol: String): Any? =
        (searchSymbol(symbol).firstOrNull() as? Result.Success)?.let { (it.value as SearchStockSymbolModel?)?.tgamName }

    // A page of the stories on the symbols q from the sources s, at most d of them.
    override suspend fun fetchNewsPage(q: String, s: String, d: Int, r: Int, start: String): Any? =
        remoteDataSource.getStockNews(NewsSection.ALL, q, s, start, "", "full", true, d)

    override suspend fun fetchPressRelease(newsId: String): Result<ArticleListItem.ArticleModel?> =
        @Suppress("UNCHECKED_CAST")
        (remoteDataSource.getNewsById(newsId) as Result<ArticleListItem.ArticleModel?>)

    override fun fetchWatchlists(jwt: String, watchlistId: String?): Flow<Result<*>> =
        remoteDataSource.getWatchlists(jwt, watchlistId)

    /**
     * The remote call takes the alert id before the token, the reverse of this method's
     * parameters.
     */
    override fun deleteAlert(jwt: String, alertId: String): Flow<Result<*>> =
        remoteDataSource.deleteAlert(alertId, jwt)

    /**
     * Every remote result is re-emitted; only successes are also written to the local store.
     */
    override fun saveWatchlist(
        jwt: String,
        watchlist: WatchlistModel
    ): Flow<Result<*>> = flow {
        remoteDataSource.saveWatchlist(jwt, watchlist).collect { result ->
            if (result is Result.Success) {
                watchlistLocalDatasource.saveWatchlist(result.value as WatchlistModel?)
            }
            // Emitting after the local write means a collector that reloads local watchlists on
            // success sees the new one.
            emit(result)
        }
    }

    // the address of the symbol's chart image over the interval, at the given size
    override suspend fun getChart(symbol: String, interval: String, width: Int, height: Int, theme: String): Result<*> =
        remoteDataSource.getChartImageUrl(symbol, interval, width, height, theme)

    /**
     * Returns cached articles for this ticker and section if present. Otherwise it makes one
     * remote request per section configuration and concatenates the lists in configuration order.
     * Example: two configurations, the first fails and the second returns 3 articles, giving
     * Success with those 3, which are also cached. If both fail, the second failure is returned.
     */
    override suspend fun fetchCompanyNews(
        section: NewsSection,
        tgamSymbol: String
    ): Result<List<*>?> {
        val ticker = tgamSymbol
        val cached = localDataSource.getArticles(ticker, section)
        if (cached != null) return Result.Success(cached)

        // Holds articles from every successful configuration; a failing one adds nothing.
        val combined = mutableListOf<Any?>()
        // Only the most recent failure is kept; it is returned only when no configuration yielded
        // any article.
        var anyFailure: Result.Failure? = null

        for (config in section.configurations) {
            val result = remoteDataSource.getStockNews(
                newsSection = section,
                symbols = ticker,
                sources = config.sources,
                category = config.sourceFeed.orEmpty(),
                presentation = "sourceFeed",
                displayType = "full",
                includeImages = true,
                maxRecords = config.maxRecords
            )

            if (result is Result.Success) {
                (result.value as List<*>?)?.let { combined.addAll(it) }
            } else if (result is Result.Failure) {
                anyFailure = result
            }
        }

        // Results are cached only when non-empty, so an empty outcome is fetched again on the next
        // call. With no configurations at all, nothing fails and Success(null) is returned.
        return if (combined.isNotEmpty()) {
            localDataSource.cacheArticles(ticker, section, combined)
            Result.Success(combined)
        } else anyFailure ?: Result.Success(null)
    }
    /**
     * For each remote emission, failures pass through, other non-Success results emit nothing, and
     * a null list gives Success(null). Otherwise every alert gets a company name looked up by its
     * tgamSymbol, and one list is emitted per remote emission.
     */
    override fun observeAlerts(jwt: String): Flow<Result<*>> = flow {
        remoteDataSource.getAlerts(jwt).collect { result ->

            if (result !is Result.Success) {
                if (result is Result.Failure) emit(result)
                return@collect
            }

            @Suppress("UNCHECKED_CAST")
            val alerts = result.value as List<StockAlertsModel>? ?: run {
                emit(Result.Success(null))
                return@collect
            }

            // A new map per remote emission, keyed by barchartSymbol, so alerts sharing that
            // symbol trigger a single lookup. An empty string is stored when no name is found; the
            // first such alert keeps its existing name, while later alerts with the same key get
            // companyName "".
            val nameCache = mutableMapOf<String, String>()
            val out = alerts.map { alert ->

                val company =
                    nameCache[alert.barchartSymbol] ?: run {

                        var resolved: String? = null

                        // The whole search flow is collected, so if it emits more than once the
                        // last emission decides the name.
                        searchSymbol(alert.tgamSymbol)
                            .collect { nameResult ->

                                resolved = ((nameResult
                                        as? Result.Success)
                                    ?.value as SearchStockSymbolModel?)
                                    ?.company

                                nameCache[alert.barchartSymbol] = resolved ?: ""
                            }

                        resolved
                    }

                if (company != null)
                    alert.copy(companyName = company)
                else alert
            }

            emit(Result.Success(out))
        }
    }
    /**
     * The created alert is started at once. A non-Success or null-value create result is emitted
     * as is, and no start is attempted.
     */
    override fun createProviderAlert(
        barchartSymbol: String,
        tgamSymbol: String,
        providers: List<String>,
        jwt: String
    ): Flow<Result<*>> = flow {

        remoteDataSource.createAlert(
            barchartSymbol,
            tgamSymbol,
            providers,
            jwt
        ).collect { subscribeResult ->

            if (subscribeResult !is Result.Success || subscribeResult.value == null) {
                emit(subscribeResult)
                return@collect
            }

            // The start call needs the id the service assigned, so it can only run after creation
            // succeeds.
            val created = subscribeResult.value as StockAlertsModel

            // 🔁 Immediately start alert
            remoteDataSource.startOrStopAlert(
                alertId = created.alertId,
                state = StartOrStopStateAlert.STARTING,
                jwt = jwt
            ).collect { startResult ->

                if (startResult is Result.Success) {

                    // The start call returns a list of alerts. The one with the new id is emitted,
                    // or Success(null) if it is absent.
                    val activeAlert = (startResult.value as List<*>?)
                        ?.filterIsInstance<StockAlertsModel>()?.firstOrNull { it.alertId == created.alertId }

                    emit(Result.Success(activeAlert))
                } else if (startResult is Result.Failure) {
                    emit(startResult)
                }
            }
        }
    }
    /**
     * Creates the named watchlist remotely; a success is written to the local store before it is
     * emitted.
     */
    override fun updateWatchlistEntries(
        jwt: String,
        name: String,
        symbols: List<WatchlistEntry>
    ): Flow<Result<*>> = flow {
        remoteDataSource.createWatchlist(jwt, name, symbols)
            .collect { result ->
                if (result is Result.Success) {
                    watchlistLocalDatasource.saveWatchlist(result.value as WatchlistModel?)
                }
                emit(result)
            }
    }
    /**
     * Sends the same state change request as resumeAlert, with STOP in place of STARTING.
     */
    fun pauseAlert(alertId: String, jwt: String): Flow<Result<*>> = remoteDataSource.startOrStopAlert(alertId, StartOrStopStateAlert.STOP, jwt)
    fun resumeAlert(alertId: String, jwt: String): Flow<Result<*>> = remoteDataSource.startOrStopAlert(alertId, StartOrStopStateAlert.STARTING, jwt)
    /**
     * Deletes a watchlist despite the method name; on success the local copy is removed by passing
     * the watchlist id to removeBySymbol.
     */
    override fun removeAlert(
        jwt: String,
        watchlistId: String
    ): Flow<Result<*>> = flow {
        remoteDataSource.deleteWatchlist(jwt, watchlistId)
            .collect { result ->
                if (result is Result.Success) {
                    watchlistLocalDatasource.removeBySymbol(watchlistId)
                }
                emit(result)
            }
    }
    override fun createAlert(
        barchartSymbol: String,
        tgamSymbol: String,
        companyName: String,
        currency: String,
        priceTarget: Double,
        lastPrice: Double,
        jwt: String
    ): Flow<Result<*>> {

        // Operator sent to the service: 2 ("greater than") when the target is above the last
        // price, 3 ("less than") otherwise. Example: target 50 and last price 40 gives 2; equal
        // prices give 3.
        val alert = if (priceTarget > lastPrice) {
            2
        } else {
            3
        }

        // Same create-then-start chain as createProviderAlert, using the operator computed above.
        return flow {
            remoteDataSource
                .createPriceAlert(
                    barchartSymbol,
                    tgamSymbol,
                    companyName,
                    currency,
                    priceTarget,
                    alert,
                    jwt
                )
                .collect { result ->

                    if (result !is Result.Success || result.value == null) {
                        emit(result)
                        return@collect
                    }

                    // A null value was handled above, so this cast only fails if the value is not
                    // a StockAlertsModel.
                    val created = result.value as StockAlertsModel

                    remoteDataSource.startOrStopAlert(
                        created.alertId,
                        StartOrStopStateAlert.STARTING,
                        jwt
                    ).collect { startResult ->

                        if (startResult is Result.Success) {
                            // Emits Success(null) when the started list lacks the new id, and a
                            // start failure as is.
                            val activeAlert = (startResult.value as List<*>?)
                                ?.filterIsInstance<StockAlertsModel>()?.firstOrNull { it.alertId == created.alertId }

                            emit(Result.Success(activeAlert))
                        } else if (startResult is Result.Failure) {
                            emit(startResult)
                        }
                    }
                }
        }
    }
    /**
     * A non-empty local store is emitted once and the flow ends with no network call. Otherwise
     * remote results are emitted; non-Success results pass through unchanged.
     */
    override suspend fun observeWatchlist(jwt: String): Flow<Result<*>> = flow {
        val cached = watchlistLocalDatasource.loadWatchlists()
        if (cached.isNotEmpty()) {
            emit(Result.Success(cached))
            return@flow
        }
        remoteDataSource.getWatchlists(jwt, null).collect {result->
            if(result !is Result.Success){
                emit(result)
                return@collect
            }
            @Suppress("UNCHECKED_CAST")
            val value = result.value as List<WatchlistModel>?
            if(value != null && value.isNotEmpty()) {
                // Only a non-empty remote list replaces the local store, so an empty or null
                // result is still emitted but the next call goes to the network again.
                watchlistLocalDatasource.replaceAll(value)
            }
            emit(Result.Success(value))
        }
    }

    /**
     * Example: 3 locally stored watchlists return Success(3); an empty store defers to the remote
     * count.
     */
    override suspend fun countWatchlists(jwt: String): Result<*> {
        val cached = watchlistLocalDatasource.loadWatchlists()
        if(cached.isNotEmpty()) {
            return Result.Success(cached.size)
        }
        return remoteDataSource.getWatchlistSize(jwt, null)
    }
    override fun observeAlertById(alertId: String, jwt: String): Flow<Result<*>> = remoteDataSource.getAlertById(alertId, jwt)
    /**
     * Alias of observeAlertById.
     */
    override fun observeAlert(alertId: String, jwt: String): Flow<Result<*>> = observeAlertById(alertId, jwt)

    // The user's alerts on one symbol.
    override fun observeAlertsForSymbol(jwt: String, barchartSymbol: String): Flow<Result<*>> =
        observeAlerts(jwt).map { result ->
            if (result is Result.Success) Result.Success((result.value as List<*>?)?.filterIsInstance<StockAlertsModel>()?.filter { it.barchartSymbol == barchartSymbol })
            else result
        }
}
