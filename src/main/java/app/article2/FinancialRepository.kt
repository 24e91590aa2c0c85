package app.article2

import android.content.res.Resources
import app.barchart.remote.CompanyDataCache
import app.barchart.remote.StockDataSource
import app.barchart.remote.WatchlistRepository
import app.repository.FinancialCenterRepository
import com.telravex.android.data.service.barchart.alerts.body.StartOrStopStateAlert
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.alerts.StockAlertsModel
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.dalrabex.company.CompanyProfileModel
import com.telravex.android.domain.model.dalrabex.company.NewsSection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FinancialRepository(
    private val remoteDataSource: StockDataSource,
    private val localDataSource: CompanyDataCache,
    private val watchlistLocalDatasource: WatchlistRepository
) : FinancialCenterRepository {

    override fun observeAllStocks(): Flow<Result<List<StockDataModel>>> =
        remoteDataSource.observeAllStocks()

    override suspend fun getCompanyProfile(symbol: String): Result<CompanyProfileModel> =
        localDataSource.getProfile(symbol)?.let {
            Result.Success(it)
        } ?: remoteDataSource.getCompanyProfile(symbol).let { result ->
            if (result is Result.Success) {
                // Only successful remote profiles are cached, so a failure is retried on the next
                // call.
                localDataSource.cacheProfile(symbol, result.value!!)
                Result.Success(result.value!!)
            } else {
                // Every non-success remote result becomes NotFoundException, so the remote error
                // itself is not passed on.
                Result.Failure(cause = Resources.NotFoundException())
            }
        }


    override fun observeEntries(entries: List<HistoricalModel>): Flow<Result<List<StockHistoricalDataModel>>> =
        remoteDataSource.observeEntries(entries)

    override fun observeSymbolData(
        symbol: String,
        afterHoursQuote: Boolean,
        lightData: Boolean,
        silentUpdate: Boolean
    ): Flow<Result<StockDataModel>> =
        remoteDataSource.observeSymbolData(symbol, afterHoursQuote, lightData, silentUpdate)

    override fun observeByName(name: String): Flow<Result<SearchStockSymbolModel?>> =
        remoteDataSource.observeByName(name)

    override fun observeSymbols(symbols: String): Flow<Result<List<StockDataModel>>> =
        remoteDataSource.observeSymbols(symbols)

    override suspend fun getSearchResults(searchString: String?): Result<List<SearchStockSymbolModel>> =
        remoteDataSource.getSearchResults(searchString)

    override suspend fun fetchStockNews(
        symbol: String?,
        queryString: String?,
        limit: Int,
        offset: Int,
        jwt: String?
    ): Result<StockNewsModel?> =
        remoteDataSource.fetchStockNews(symbol, queryString, limit, offset, jwt)

    override fun observeWatchlist(
        jwt: String,
        model: WatchlistModel
    ): Flow<Result<WatchlistModel?>> = flow {
        remoteDataSource.observeWatchlist(jwt, model).collect { result ->
            if (result is Result.Success) {
                // The watchlist is saved before the result is emitted, so collectors see the
                // stored copy already updated.
                watchlistLocalDatasource.saveWatchlist(result.value)
            }
            emit(result)
        }
    }

    override suspend fun getCompanyNews(
        section: NewsSection,
        ticker: String
    ): Result<List<NewsArticleModel>?> {
        val cached = localDataSource.getArticles(ticker, section)
        if (cached != null) return Result.Success(cached)

        val combined = mutableListOf<NewsArticleModel>()
        var anyFailure: Result.Failure? = null

        for (config in section.configurations) {
            val result = remoteDataSource.fetchCompanyNews(
                section = section,
                symbol = ticker,
                sources = config.sources,
                domains = config.sourceFeed,
                field = "sourceFeed",
                sort = "headline",
                ascend = true,
                maxRecords = config.maxRecords
            )

            if (result is Result.Success) {
                result.value?.let { combined.addAll(it) }
            } else if (result is Result.Failure) {
                // Only the last failure is kept, and it is returned only when no configuration
                // produced any articles.
                anyFailure = result
            }
        }

        // Whatever was collected is cached and returned even if some configurations failed.
        // Example: three configurations, one fails, the others return 4 and 2 articles, giving
        // Success with 6 articles. Empty results are never cached, so the next call fetches again.
        return if (combined.isNotEmpty()) {
            localDataSource.cacheArticles(ticker, section, combined)
            Result.Success(combined)
        } else anyFailure ?: Result.Success(null)
    }
    override fun observeAlerts(jwt: String): Flow<Result<List<StockAlertsModel>?>> = flow {
        remoteDataSource.observeAlerts(jwt).collect { result ->

            if (result !is Result.Success) {
                // Results that are neither Success nor Failure are dropped.
                if (result is Result.Failure) emit(result)
                return@collect
            }

            val alerts = result.value ?: run {
                emit(Result.Success(null))
                return@collect
            }

            // The name cache lives for one emission only and is keyed by barchartSymbol, so
            // repeated symbols in the same list trigger one lookup. Lookups run one after another
            // before anything is emitted.
            val nameCache = mutableMapOf<String, String>()
            val out = alerts.map { alert ->

                val company =
                    nameCache[alert.barchartSymbol] ?: run {

                        var resolved: String? = null

                        // The name flow is collected until it completes, so this emission waits
                        // for it; if it emits several times, the last value wins.
                        remoteDataSource
                            .observeByName(alert.tgamSymbol)
                            .collect { nameResult ->

                                resolved = (nameResult
                                        as? Result.Success)
                                    ?.value
                                    ?.company

                                // A miss is stored as an empty string, so later alerts with the
                                // same symbol get an empty company name rather than a second
                                // lookup.
                                nameCache[alert.barchartSymbol] = resolved ?: ""
                            }

                        resolved
                    }

                // Null only happens on the first, failed lookup for a symbol; the alert is then
                // passed on unchanged.
                if (company != null)
                    alert.copy(companyName = company)
                else alert
            }

            emit(Result.Success(out))
        }
    }
    override fun subscribeAlerts(
        barchartSymbol: String,
        tgamSymbol: String,
        providers: List<String>,
        jwt: String
    ): Flow<Result<StockAlertsModel?>> = flow {

        remoteDataSource.subscribeAlerts(
            barchartSymbol,
            tgamSymbol,
            providers,
            jwt
        ).collect { subscribeResult ->

            if (subscribeResult !is Result.Success || subscribeResult.value == null) {
                emit(subscribeResult)
                return@collect
            }

            // The created alert is started right away; a null alert skips the start and the result
            // above is emitted as is.
            val created = subscribeResult.value!!

            // 🔁 Immediately start alert
            remoteDataSource.setAlertState(
                alertId = created.alertId,
                stateAlert = StartOrStopStateAlert.STARTING,
                jwt = jwt
            ).collect { startResult ->

                if (startResult is Result.Success) {

                    // The state call returns a list; if the new alert is not in it, Success(null)
                    // is emitted.
                    val activeAlert = startResult.value
                        ?.firstOrNull { it.alertId == created.alertId }

                    emit(Result.Success(activeAlert))
                } else if (startResult is Result.Failure) {
                    emit(startResult)
                }
            }
        }
    }
    override fun createAlerts(
        jwt: String,
        name: String,
        symbols: List<WatchlistEntityModel>
    ): Flow<Result<WatchlistModel?>> = flow {
        remoteDataSource.createAlerts(jwt, name, symbols)
            .collect { result ->
                if (result is Result.Success) {
                    watchlistLocalDatasource.saveWatchlist(result.value)
                }
                emit(result)
            }
    }
    override fun saveWatchlist(model: WatchlistModel): Flow<Result<List<WatchlistEntityModel>>> =
        remoteDataSource.saveWatchlist(model)
    override fun deleteWatchlist(name: String): Flow<Result<List<WatchlistEntityModel>>> = remoteDataSource.deleteWatchlist(name)
    override fun pauseAlert(alertId: String, jwt: String): Flow<Result<List<StockAlertsModel>?>> = remoteDataSource.pauseAlert(alertId,jwt)
    override fun resumeAlert(alertId: String, jwt: String): Flow<Result<List<StockAlertsModel>?>> = remoteDataSource.resumeAlert(alertId,jwt)
    override fun removeFromWatchlist(
        jwt: String,
        watchlistId: String
    ): Flow<Result<Unit?>> = flow {
        remoteDataSource.removeFromWatchlist(jwt, watchlistId)
            .collect { result ->
                if (result is Result.Success) {
                    watchlistLocalDatasource.removeBySymbol(watchlistId)
                }
                emit(result)
            }
    }
    override fun addStockAlert(
        barchartSymbol: String,
        tgamSymbol: String,
        companyName: String,
        currency: String,
        currentPrice: Double,
        targetPrice: Double,
        jwt: String
    ): Flow<Result<StockAlertsModel?>> {

        // Alert type sent to the service: 2 when the price is above the target, 3 otherwise
        val alert = if (currentPrice > targetPrice) {
            // targetPrice only picks the alert type and is not sent itself. Example: current 50
            // and target 40 gives 2; equal prices give 3.
            2
        } else {
            3
        }

        return flow {
            remoteDataSource
                .createStockAlert(
                    barchartSymbol,
                    tgamSymbol,
                    companyName,
                    currency,
                    currentPrice,
                    alert,
                    jwt
                )
                .collect { result ->

                    if (result !is Result.Success || result.value == null) {
                        emit(result)
                        return@collect
                    }

                    val created = result.value!!

                    remoteDataSource.setAlertState(
                        created.alertId,
                        StartOrStopStateAlert.STARTING,
                        jwt
                    ).collect { startResult ->

                        if (startResult is Result.Success) {
                            val activeAlert = startResult.value
                                ?.firstOrNull { it.alertId == created.alertId }

                            emit(Result.Success(activeAlert))
                        } else if (startResult is Result.Failure) {
                            emit(startResult)
                        }
                    }
                }
        }
    }
    override suspend fun syncWatchlist(jwt: String): Flow<Result<List<WatchlistEntityModel>?>> = flow {
        val cached = watchlistLocalDatasource.loadWatchlists()
        // A non-empty local list short-circuits the call, so the remote list is not fetched until
        // the cache is empty.
        if (cached.isNotEmpty()) {
            emit(Result.Success(cached))
            return@flow
        }
        remoteDataSource.syncWatchlist(jwt).collect {result->
            if(result !is Result.Success){
                emit(result)
                return@collect
            }
            val value = result.value
            // An empty or null remote list leaves the cache untouched but is still emitted as
            // success.
            if(value != null && value.isNotEmpty()) {
                watchlistLocalDatasource.replaceAll(value)
            }
            emit(Result.Success(value))
        }
    }

    override suspend fun getWatchlistSize(token: String): Result<Int?> {
        val cached = watchlistLocalDatasource.loadWatchlists()
        // The cached count is used when present; the remote count is only asked for when nothing
        // is cached.
        if(cached.isNotEmpty()) {
            return Result.Success(cached.size)
        }
        return remoteDataSource.fetchWatchlistSize(token)
    }
    override suspend fun getAlertStatus(alertId: String, jwt: String): Result<List<StockAlertsModel?>> = remoteDataSource.getAlertStatus(alertId,jwt)
}
