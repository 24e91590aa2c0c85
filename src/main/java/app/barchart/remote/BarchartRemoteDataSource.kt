/*
 * Wraps the Barchart, alerts, watchlist, instruments and push HTTP calls behind StockDataSource
 * and turns each HTTP response into a Result. Most methods return a cold Flow whose request runs
 * only on collection. A 2xx with a body is mapped through BarchartMapper to Result.Success, 401 or
 * 403 becomes Result.BarchartUnauthorizedFailure, any other status becomes Result.Failure, and
 * thrown errors are logged, rethrown and turned into Result.Failure by a trailing catch operator.
 * Several alert methods and both push methods parse userId from the JWT when called, before the
 * flow exists, so a malformed token throws to the caller. The fetch helpers hand this whole
 * instance to loader classes.
 */
package app.barchart.remote

import android.content.res.Resources
import android.net.Uri
import app.article3.BarchartMapper
import app.environment.AppSettings
import articles.mapSuccess
import app.support.decodeJwtPayload
import app.support.parseIsoDate
import app.support.orZero
import app.util.AppLogger
import app.util.isOlderThanHours
import com.telravex.android.data.service.barchart.BarchartPushService
import com.telravex.android.data.service.barchart.BarchartService
import com.telravex.android.data.service.barchart.ModifyWatchlistRequestBody
import com.telravex.android.data.service.barchart.WatchListDetailResponse
import com.telravex.android.data.service.barchart.WatchListEntryRequestBody
import com.telravex.android.data.service.barchart.WatchlistResponse
import com.telravex.android.data.service.barchart.alerts.body.StartOrStopStateAlert
import com.telravex.android.data.service.barchart.alerts.response.StockAlertsResponse
import com.telravex.android.data.service.barchart.alerts.response.StockNews
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.dalrabex.company.NewsSection
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * Holds no mutable state of its own, so every call reads its base URLs and API keys from
 * AppSettings again at that moment.
 */
class BarchartRemoteDataSource(
    private val service: BarchartService,
    private val pushService: BarchartPushService,
    private val environmentManager: AppSettings,
    private val mapper: BarchartMapper
) : StockDataSource {

    /**
     * Public accessors for the private constructor properties; the loaders created below receive
     * this instance rather than the individual collaborators.
     */
    fun getService(): BarchartService = service

    fun getMapper(): BarchartMapper = mapper

    fun getEnvironmentManager(): AppSettings = environmentManager

    /**
     * Each fetch builds a fresh loader for one key and symbol string, then suspends until that
     * loader's load() returns.
     */
    suspend fun fetchTechnicals(apiKey: String, symbols: String) = TechnicalsLoader(this, apiKey, symbols).load()

    suspend fun fetchDividends(apiKey: String, symbols: String) = DividendDataLoader(this, apiKey, symbols).load()

    suspend fun fetchHighlights(apiKey: String, symbols: String) = FinancialHighlightsLoader(this, apiKey, symbols).load()

    // The statuses that mean the Barchart token was refused.
    private fun unauthorizedCodes(): List<Int> = listOf(401, 403)

    // The instrument service's coded host; the setting news.config.base (this machine's stub server) takes its place.
    private fun instrumentsUrl(path: String) =
        (System.getProperty("news.config.base") ?: "https://instruments-tgam.aws.barchart.com/") + "instruments/$path"

    fun toHttpsUrl(path: String): String {
        return "https:$path"
    }

    /**
     * coroutineScope makes the flow wait for any coroutines started in that scope, and lets their
     * exceptions reach the catch below, where they are logged and emitted as one failure before
     * the flow completes.
     */
    override fun getSymbolDetails(symbol: String, isMarketClosed: Boolean, mockScreenerData: Boolean, performStockAPICall: Boolean): Flow<Result<Any?>> {
        return flow {
            try {
                coroutineScope {
                    // The company's quote with its technicals, dividends and highlights, again
                    // every 1.5 s while collected.
                    CompanyFetchBlock(this@BarchartRemoteDataSource, isMarketClosed, mockScreenerData, performStockAPICall, symbol, this@flow)
                }
            } catch (e: Exception) {
                AppLogger.e(e)
                emit(Result.Failure(cause = e))
            }
        }
    }

    /**
     * Emits the given list once, unchanged, as a success; nothing is fetched.
     */
    override fun streamEntries(entries: List<WatchlistEntry>): Flow<Result<Any?>> {
        return flow {
            emit(Result.Success(entries))
        }
    }

    override fun pollWatchlistEntries(model: WatchlistModel): Flow<Result<Any?>> {
        return flow<Result<Any?>> {
            // Re-reads the entries every 15 seconds for as long as the flow is collected
            while (true) {
                // Each round emits model.entries as it stands at that moment; delay is
                // cancellable, so cancelling the collector ends the loop during the 15 s wait.
                streamEntries(model.entries).collect { emit(it) }
                delay(15000)
            }
        }
    }

    /**
     * Creates a news alert for the user named in the token; the "userId" claim is read eagerly, so
     * a token without it throws from this call, not from the flow.
     */
    override fun createAlert(barchartSymbol: String, tgamSymbol: String, providers: List<String>, jwt: String): Flow<Result<Any?>> {
        val tokenPayload = jwt.decodeJwtPayload()
        val userId = JSONObject(tokenPayload).getString("userId")
        return flow<Result<Any?>> {
            try {
                val apiUrl = "${environmentManager.getAlertsBaseUrl()}/alerts"

                // News alerts send an empty name and currency, a zero price target, operator 10
                // and mode 50; only the symbols and providers vary per call.
                val alertBody = mapper.toCreateAlertBody(
                    barchartSymbol = barchartSymbol,
                    tgamSymbol = tgamSymbol,
                    companyName = "",
                    currency = "",
                    alertType = "news",
                    userId = userId!!,
                    priceTarget = 0.0,
                    operatorId = 10,
                    modeId = 50,
                    providers = providers
                )
                // The raw JWT goes in as a Bearer header, and the endpoint is the alerts base URL
                // followed by /alerts.
                val response = service.createAlert("Bearer $jwt", apiUrl, alertBody)

                if (response.isSuccessful && response.body() != null) {
                    val stock = mapper.toStockAlertsModel(response.body() as StockAlertsResponse)
                    emit(Result.Success(stock))
                } else {
                    // A 2xx with an empty body also reaches this branch; its code is not 401 or
                    // 403, so it yields a plain Failure.
                    if (unauthorizedCodes().contains(response.code())) {
                        emit(Result.BarchartUnauthorizedFailure)
                    } else {
                        emit(Result.Failure())
                    }
                }
            } catch (t: Throwable) {
                AppLogger.e(t)
                // Rethrown after logging so that the catch operator at the end of the chain
                // converts it into Result.Failure carrying the cause.
                throw t
            }
        }.catch { emit(Result.Failure(cause = it)) }
    }

    /**
     * Takes the same path as createAlert, but for a price alert that carries the company name,
     * currency and target price.
     */
    override fun createPriceAlert(barchartSymbol: String, tgamSymbol: String, companyName: String, currency: String, priceTarget: Double, daysInterval: Int, jwt: String): Flow<Result<Any?>> {
        val tokenPayload = jwt.decodeJwtPayload()
        val userId = JSONObject(tokenPayload).getString("userId")
        return flow<Result<Any?>> {
            try {
                val apiUrl = "${environmentManager.getAlertsBaseUrl()}/alerts"

                // The days interval travels as operatorId, the mode is fixed at 233, and a price
                // alert has no providers.
                val alertBody = mapper.toCreateAlertBody(
                    barchartSymbol = barchartSymbol,
                    tgamSymbol = tgamSymbol,
                    companyName = companyName,
                    currency = currency,
                    alertType = "price",
                    userId = userId!!,
                    priceTarget = priceTarget,
                    operatorId = daysInterval,
                    modeId = 233,
                    providers = emptyList<String>()
                )
                val response = service.createAlert("Bearer $jwt", apiUrl, alertBody)

                if (response.isSuccessful && response.body() != null) {
                    val stock = mapper.toStockAlertsModel(response.body() as StockAlertsResponse)
                    emit(Result.Success(stock))
                } else {
                    if (unauthorizedCodes().contains(response.code())) {
                        emit(Result.BarchartUnauthorizedFailure)
                    } else {
                        emit(Result.Failure())
                    }
                }
            } catch (t: Throwable) {
                AppLogger.e(t)
                throw t
            }
        }.catch { emit(Result.Failure(cause = it)) }
    }

    /**
     * Replaces a watchlist's name and entries with one request to v1/watchlists/{id}; only each
     * entry's symbol and tgamSymbol are sent.
     */
    override fun saveWatchlist(jwt: String, model: WatchlistModel): Flow<Result<Any?>> {
        return flow<Result<Any?>> {
            try {
                val watchlistUrl = "${environmentManager.getWatchlistBaseUrl()}v1/watchlists/${model.id}"

                val modifyWatchList = model.entries.map { watchlistEntry ->
                    WatchListEntryRequestBody(
                        watchlistEntry.symbol,
                        watchlistEntry.tgamSymbol
                    )
                }

                val body =
                    ModifyWatchlistRequestBody(model.name, modifyWatchList)
                // Unlike the alert calls, the JWT is passed here without a Bearer prefix.
                val response = service.addWatchlistSymbol(jwt, watchlistUrl, body)

                if (response.isSuccessful) {
                    // A successful response with no body still counts as success and echoes back
                    // the model that was sent, so the caller always gets a WatchlistModel.
                    val watchlistResponse = if (response.body() == null) {
                        model
                    } else {
                        mapper.toWatchlistModelWithQuotes(response.body() as WatchlistResponse, null, null)
                    }
                    emit(Result.Success(watchlistResponse))
                } else if (unauthorizedCodes().contains(response.code())) {
                    emit(Result.BarchartUnauthorizedFailure)
                } else {
                    emit(Result.Failure())
                }
            } catch (t: Throwable) {
                // Logged at debug level, not as an error, before it is rethrown to the catch
                // operator.
                AppLogger.d(
                    throwable = t,
                    message = "BarchartRemoteDataSource.saveWatchlistModification: ${t.localizedMessage ?: ""}"
                )
                throw t
            }
        }.catch { emit(Result.Failure(cause = it)) }
    }

    /**
     * Looks up one instrument at instruments/{name}; unlike searchSymbols, the name goes into the
     * path without encoding.
     */
    override fun getInstrumentBySymbol(name: String): Flow<Result<Any?>> {
        return flow<Result<Any?>> {
            try {
                val url = instrumentsUrl(name)
                val response = service.searchSingleSymbol(url)

                // A 2xx whose body has no instrument is reported as a Failure, not as a null
                // success.
                if (response.isSuccessful && response.body()?.instrument != null) {
                    val instrument = response.body()?.instrument!!
                    emit(Result.Success(mapper.toSearchStockSymbolModel(instrument)))
                }
                else {
                    emit(Result.Failure())
                }
            } catch (t: Throwable) {
                AppLogger.e(t)
                throw t
            }
        }.catch { emit(Result.Failure(cause = it)) }
    }

    override fun searchSymbols(name: String): Flow<Result<Any?>> {
        return flow<Result<Any?>> {
            try {
                // Uri.encode percent-escapes the query, so "BRK.B US" is sent as
                // search/BRK.B%20US.
                val url = instrumentsUrl("search/${Uri.encode(name)}")
                val response = service.searchSymbol(url)

                if (response.isSuccessful && response.body() != null) {
                    // instruments may still be null at this point; the mapper receives it as is.
                    val instruments = response.body()?.instruments
                    emit(Result.Success(mapper.toSearchStockSymbolModels(instruments)))
                } else {
                    emit(Result.Failure())
                }
            } catch (t: Throwable) {
                AppLogger.e(t)
                throw t
            }
        }.catch { emit(Result.Failure(cause = it)) }
    }

    /**
     * Fetches the leaders with the Barchart key, then runs one symbol search per leader, one after
     * another, to fill in each tgamName.
     */
    override fun getLeaders(): Flow<Result<Any?>> {
        return flow<Result<Any?>> {
            try {
                val response = service.getLeaders(
                    apikey = environmentManager.getBarchartKey()
                )

                if (response.isSuccessful && response.body() != null) {
                    val leadersResponse = response.body()
                    val instruments = mapper.toLeaderSymbolModels(leadersResponse?.results).orEmpty()
                    val instrumentsWithName = instruments.map { model ->
                        var symbolName: String? = null
                        // collect runs searchSymbols to completion inline, and that flow emits
                        // exactly once, so symbolName ends as the tgamName of the first exact
                        // barchartName match, or null on failure or no match.
                        searchSymbols(model.barchartName).collect { result ->
                            if (result is Result.Success<*>) {
                                symbolName = (result.value as? List<*>)
                                    ?.filterIsInstance<SearchStockSymbolModel>()
                                    ?.firstOrNull { match -> match.barchartName == model.barchartName }
                                    ?.tgamName
                            }
                        }
                        // Without a match the leader keeps the tgamName the mapper gave it, so a
                        // failed search for one leader leaves that leader unchanged instead of
                        // failing the whole list.
                        symbolName?.let { symbol ->
                            model.copy(tgamName = symbol)
                        } ?: model
                    }
                    emit(Result.Success(instrumentsWithName))
                } else {
                    emit(Result.Failure())
                }
            } catch (t: Throwable) {
                AppLogger.e(t)
                throw t
            }
        }.catch { emit(Result.Failure(cause = it)) }
    }

    /**
     * Errors are caught inside the flow and emitted directly, so no catch operator is chained. A
     * non-2xx or empty response emits nothing, and the flow completes empty.
     */
    override fun getMarketTickers(symbols: String): Flow<Result<Any?>> {
        return flow {
            try {
                val response = service.getMarketTicker(
                    environmentManager.getBarchartKey(),
                    symbols = symbols
                )

                if (response.isSuccessful && response.body() != null) {
                    val watchlist = mapper.toWatchlistModel(response.body() as WatchListDetailResponse)
                    emit(Result.Success(watchlist))
                }
            } catch (t: Throwable) {
                AppLogger.e(t)
                emit(Result.Failure(cause = t))
            }
        }
    }

    /**
     * Deletes the alert at alerts/{alertId} and reads the deleted alert back from the body, so a
     * 2xx with no body is reported as Failure.
     */
    override fun deleteAlert(alertId: String, jwt: String): Flow<Result<Any?>> {
        return flow<Result<Any?>> {
            try {
                val apiUrl = "${environmentManager.getAlertsBaseUrl()}/alerts/$alertId"
                val response = service.deleteAlertById(
                    url =  apiUrl,
                    token = "Bearer $jwt"
                )

                if (response.isSuccessful && response.body() != null) {
                    emit(Result.Success(mapper.toStockAlertsModel(response.body() as StockAlertsResponse)))
                } else {
                    if (unauthorizedCodes().contains(response.code())) {
                        emit(Result.BarchartUnauthorizedFailure)
                    } else {
                        emit(Result.Failure())
                    }
                }
            } catch (t: Throwable) {
                AppLogger.e(t)
                throw t
            }
        }.catch { emit(Result.Failure(cause = it)) }
    }

    override fun getAlertById(alertId: String, jwt: String): Flow<Result<Any?>> {
        return flow<Result<Any?>> {
            // getAlertsBaseUrl() is read outside the try. If it throws, the exception skips logging but
            // is still turned into Result.Failure by the catch operator.
            val origin = environmentManager.getAlertsBaseUrl()
            try {
                val apiUrl = "$origin/alerts/$alertId"
                val response = service.getAlertById(
                    url =  apiUrl,
                    token = "Bearer $jwt"
                )

                if (response.isSuccessful && response.body() != null) {
                    val alert = mapper.toStockAlertsModel(response.body() as StockAlertsResponse)
                    emit(Result.Success(alert))
                } else {
                    if (unauthorizedCodes().contains(response.code())) {
                        emit(Result.BarchartUnauthorizedFailure)
                    } else {
                        emit(Result.Failure())
                    }
                }
            } catch (t: Throwable) {
                AppLogger.e(t)
                throw t
            }
        }.catch { emit(Result.Failure(cause = it)) }
    }

    /**
     * Lists the user's alerts under a per-user path built from the token's userId claim, which is
     * read when the method is called.
     */
    override fun getAlerts(jwt: String): Flow<Result<Any?>> {
        val tokenPayload = jwt.decodeJwtPayload()
        val userId = JSONObject(tokenPayload).getString("userId")
        return flow<Result<Any?>> {
            val origin = environmentManager.getAlertsBaseUrl()
            try {
                val apiUrl = "$origin/alerts/users/telravex.com/$userId"
                val response = service.getAlerts(apiUrl, "Bearer $jwt")

                if (response.isSuccessful) {
                    // Success here does not check for a body; a null body makes this cast throw,
                    // and the catch operator then reports Failure.
                    val alerts = response.body() as List<StockAlertsResponse>
                    emit(Result.Success(
                        alerts.map { mapper.toStockAlertsModel(it) }
                    ))
                } else {
                    if (unauthorizedCodes().contains(response.code())) {
                        emit(Result.BarchartUnauthorizedFailure)
                    } else {
                        emit(Result.Failure())
                    }
                }
            } catch (t: Throwable) {
                AppLogger.e(t)
                throw t
            }
        }.catch { emit(Result.Failure(cause = it)) }
    }

    /**
     * Uses the same per-user URL as getAlerts; the body names the alert, its new state and the
     * user, and the response is the user's alert list, mapped element by element.
     */
    override fun startOrStopAlert(alertId: String, state: StartOrStopStateAlert, jwt: String): Flow<Result<Any?>> {
        val tokenPayload = jwt.decodeJwtPayload()
        val userId = JSONObject(tokenPayload).getString("userId")
        return flow<Result<Any?>> {
            try {
                val apiUrl = "${environmentManager.getAlertsBaseUrl()}/alerts/users/telravex.com/$userId"

                val body = mapper.toStartOrStopAlertBody(alertId, state, userId!!)
                val response = service.startStopAlert(
                    body = body,
                    token = "Bearer $jwt",
                    url =  apiUrl
                )

                if (response.isSuccessful && response.body() != null) {
                    val stockAlertsResponse = response.body() as List<StockAlertsResponse>
                    val alert = stockAlertsResponse.map { mapper.toStockAlertsModel(it) }
                    emit(Result.Success(alert))
                } else {
                    if (unauthorizedCodes().contains(response.code())) {
                        emit(Result.BarchartUnauthorizedFailure)
                    } else {
                        emit(Result.Failure())
                    }
                }
            } catch (t: Throwable) {
                AppLogger.e(t)
                throw t
            }
        }.catch { emit(Result.Failure(cause = it)) }
    }

    /**
     * Any 2xx counts as success, with or without a body, and yields Success(Unit); as in
     * saveWatchlist, the JWT is sent without a Bearer prefix.
     */
    override fun deleteWatchlist(
        jwt: String,
        watchlistId: String,
    ): Flow<Result<Any?>> {
        return flow<Result<Any?>> {
            try {
                val watchlistUrl = "${environmentManager.getWatchlistBaseUrl()}v1/watchlists/$watchlistId"
                val response = service.deleteWatchlist(jwt, watchlistUrl)

                if (response.isSuccessful) {
                    emit(Result.Success(Unit))
                } else if (unauthorizedCodes().contains(response.code())) {
                    emit(Result.BarchartUnauthorizedFailure)
                } else {
                    emit(Result.Failure())
                }
            } catch (t: Throwable) {
                AppLogger.d(
                    throwable = t,
                    message = "BarchartRemoteDataSource.deleteWatchlist: ${t.localizedMessage ?: ""}"
                )
                throw t
            }
        }.catch { emit(Result.Failure(cause = it)) }
    }

    override fun createWatchlist(jwt: String, name: String, symbols: List<WatchlistEntry>): Flow<Result<Any?>> {
        // The base URL is read when the method is called, not when the flow is collected.
        val baseUrl = environmentManager.getWatchlistBaseUrl()
        return flow<Result<Any?>> {
            try {
                val watchlistUrl = "${baseUrl}v1/watchlists"
                val body = mapper.toCreateWatchlistRequest(name, symbols)

                val response = service.createWatchList(
                    token = "Bearer $jwt",
                    url = watchlistUrl,
                    body = body
                )

                if (response.isSuccessful && response.body() != null) {
                    emit(Result.Success(mapper.toWatchlistModelWithQuotes(response.body() as WatchlistResponse, null, null)))
                } else if (unauthorizedCodes().contains(response.code())) {
                    emit(Result.BarchartUnauthorizedFailure)
                } else {
                    emit(Result.Failure())
                }
            } catch (t: Throwable) {
                AppLogger.e(t)
                throw t
            }
        }.catch { emit(Result.Failure(cause = it)) }
    }

    /**
     * Takes only the first emission of getWatchlists and maps a success to the size of its list;
     * for example, three watchlists give Success(3). orZero turns a null list into 0, and an empty
     * flow becomes Failure.
     */
    override suspend fun getWatchlistSize(jwt: String, watchlistId: String?): Result<Any?> {
        return getWatchlists(jwt, watchlistId).firstOrNull()
            ?.mapSuccess { list -> (list as List<*>?)?.size.orZero() }
            ?: Result.Failure()
    }

    /**
     * Makes two requests: the watchlists themselves, then one ticker call for all of their
     * symbols, whose quotes are merged into the same watchlists.
     */
    override fun getWatchlists(jwt: String, watchlistId: String?): Flow<Result<Any?>> {
        val baseUrl = environmentManager.getWatchlistBaseUrl()
        return flow<Result<Any?>> {
            try {
                // With an id the URL is v1/watchlists/{id}; with null it is v1/watchlists.
                val watchlistUrl = "${baseUrl}v1/watchlists${watchlistId?.let { "/$watchlistId" }.orEmpty()}"
                val response = service.getAllWatchlists("Bearer $jwt", watchlistUrl)

                if (response.isSuccessful) {
                    // A null body is treated as an empty list.
                    val watchlistReq = response.body() ?: arrayListOf()
                    // This first merge passes no quotes; it is used only to collect the symbols
                    // and to detect the empty case.
                    val watchlists = mapper.mergeWatchlists(watchlistReq, null, null)
                    // With no watchlists, no ticker request is made and the empty list is the
                    // result.
                    if (watchlists.isEmpty()) {
                        emit(Result.Success(watchlists))
                        return@flow
                    }
                    // Distinct symbols of all watchlists, in order of first appearance
                    val symbols = mutableListOf<String?>()
                    // For example, watchlists [A, B] and [B, C] give the symbols A, B, C and the
                    // request string "A,B,C".
                    watchlists.forEach { model ->
                        model.entries.forEach { entry ->
                            if (!symbols.contains(entry.symbol)) {
                                symbols.add(entry.symbol)
                            }
                        }
                    }
                    val apiKey = environmentManager.getBarchartKey()
                    val joinedSymbols = symbols.joinToString(",")
                    coroutineScope {
                        val tickerResponse = service.getMarketTicker(apiKey, symbols = joinedSymbols)
                        // The ticker status is not checked; its body, possibly null, goes to the
                        // merge together with the watchlist body re-read from the first response.
                        emit(Result.Success(mapper.mergeWatchlists(response.body() ?: arrayListOf(), tickerResponse.body(), null)))
                    }
                } else if (unauthorizedCodes().contains(response.code())) {
                    emit(Result.BarchartUnauthorizedFailure)
                } else {
                    emit(Result.Failure())
                }
            } catch (t: Throwable) {
                AppLogger.e(t)
                throw t
            }
        }.catch { emit(Result.Failure(cause = it)) }
    }

    /**
     * Uses the chart key and maps the first result's imageURL to https. A 2xx with no results
     * gives Success(null), a non-2xx gives a NotFoundException failure, and any exception is
     * reported with the offline message.
     */
    override suspend fun getChartImageUrl(symbol: String, interval: String, studySize: Int, volumeSize: Int, theme: String): Result<Any?> {
        return try {
            val response = service.getStockChartUrl(environmentManager.getStockChartKey(), symbol, theme, studySize, volumeSize, interval)
            if (response.isSuccessful) {
                val quote = response.body()?.results?.firstOrNull()
                Result.Success(quote?.imageURL?.let { imageURL -> toHttpsUrl(imageURL) })
            } else {
                Result.Failure(msg = "There was a problem with your request. Please try again later.", cause = Resources.NotFoundException())
            }
        } catch (e: Exception) {
            Result.Failure(msg = "The internet connection appears to be offline. Please try again later.", cause = e)
        }
    }

    /**
     * Reports the outcome as a Boolean: Success(true) only for a 2xx with a body, otherwise
     * Success(false); only exceptions produce Failure. The JWT is passed without a prefix.
     */
    override fun registerPushToken(pushToken: String,jwt: String): Flow<Result<Any?>> {
        val tokenPayload = jwt.decodeJwtPayload()
        val userId = JSONObject(tokenPayload).getString("userId")
        return flow {
            try {
                val body = mapper.toRegisterDeviceBody(userId!!,pushToken)
                val response = pushService.registerDeviceForNotifications(jwt, body)
                val done =
                    if(response.isSuccessful && response.body() != null) {
                        true
                    } else {
                        false
                    }
                emit(Result.Success(done))
            } catch (t: Throwable) {
                AppLogger.e(t)
                emit(Result.Failure(cause = t))
            }
        }
    }

    /**
     * Here success also needs a message in the body, so a 2xx whose body has a null message gives
     * Success(false).
     */
    override fun unregisterPushToken(pushToken: String, jwt: String): Flow<Result<Any?>> {
        val tokenPayload = jwt.decodeJwtPayload()
        val userId = JSONObject(tokenPayload).getString("userId")
        return flow {
            try {
                val body = mapper.toRegisterDeviceBody(userId!!,pushToken)
                val response = pushService.deletesRegistrationsForDevice(jwt, body)
                val done =
                    response.isSuccessful && response.body()?.message != null
                emit(Result.Success(done))
            } catch (t: Throwable) {
                AppLogger.e(t)
                emit(Result.Failure(cause = t))
            }
        }
    }

    /**
     * Requests the full story by id and maps only the first result; a 2xx with no results gives
     * Success(null), and a non-2xx gives a NotFoundException failure.
     */
    override suspend fun getNewsById(newsId: String) : Result<Any?> {
        return try {
            val response = service.getStockNewsById(
                apikey = environmentManager.getBarchartKey(),
                storyId = newsId,
                displayType = "full"
            )
            return if (response.isSuccessful) {
                val story = response.body()?.results?.firstOrNull()
                Result.Success(story?.let { mapper.toArticleModel(it)})
            } else {
                Result.Failure(cause = Resources.NotFoundException())
            }
        } catch (exception: Exception) {
            AppLogger.e(exception)
            Result.Failure(cause = exception)
        }
    }

    /**
     * This call uses getStockChartKey. The status is not checked: only a missing results list
     * counts as failure, and an empty list gives Success(null).
     */
    override suspend fun getCompanyProfile(symbol: String): Result<Any?> {
        return try {
            val response = service.getCompanyProfile(
                apikey = environmentManager.getStockChartKey(),
                symbols = symbol
            )
            val companyPageResponse = response.body()?.results
            if (companyPageResponse != null) {
                Result.Success(companyPageResponse.firstOrNull()?.let { mapper.toCompanyProfileModel(it) })
            } else {
                Result.Failure(
                    cause = IllegalStateException("Company profile not available")
                )
            }
        } catch (e: Exception) {
            Result.Failure(cause = e)
        }

    }

    override suspend fun getStockNews(newsSection: NewsSection, symbols: String, sources: String, category: String, presentation: String, displayType: String, includeImages: Boolean, maxRecords: Int): Result<Any?> {
        return try {
            val response = service.getStockNews(environmentManager.getBarchartKey(), symbols, sources, category, presentation, displayType, includeImages, maxRecords)
            if (response.isSuccessful) {
                // Stories are filtered by keepNews for the requested section before mapping, so a
                // section that keeps nothing still succeeds with an empty list.
                val results: List<ArticleListItem.ArticleModel>? =
                    response.body()?.results
                        ?.filter { newsStory -> keepNews(newsSection, newsStory) }
                        ?.map { newsStory -> mapper.toArticleModel(newsStory) }

                Result.Success(results)
            } else {
                Result.Failure(msg = "Please go online to view news stories.", cause = IllegalStateException())
            }
        } catch (e: Exception) {
            AppLogger.e(e)
            Result.Failure(msg = "Please go online to view news stories.", cause = e)
        }
    }

    private fun keepNews(newsSection: NewsSection, newsStory: StockNews): Boolean {
        return when (newsSection) {
            // ALL keeps every story except those from source TGAM_SUMMARIES (compared in upper
            // case) whose timestamp is older than 20 hours.
            NewsSection.ALL -> {
                val keepStory =
                    if (newsStory.source?.uppercase() == "TGAM_SUMMARIES") {
                        newsStory.timestamp?.parseIsoDate().isOlderThanHours(20).not()
                    } else {
                        true
                    }
                return keepStory
            }
            // GLOBE keeps stories with no organization, or whose organization equals the fixed
            // publisher name, compared in lower case.
            NewsSection.GLOBE -> {
                val org = newsStory.organization?.lowercase()
                return org == null || org == "The Globe and Mail".lowercase()
            }
            // && binds tighter than ||, so ANALYSIS keeps non-editorial SYNDTGAM stories, and
            // PRTGAM stories only when isMotleyFoolStory() is true; a story with no source is
            // dropped.
            NewsSection.ANALYSIS -> {
                val type = newsStory.source?.uppercase()
                return type != null && !newsStory.isTgamEditorial() &&
                        (type == "SYNDTGAM" || type == "PRTGAM" && newsStory.isMotleyFoolStory())
            }
            // PRESS keeps every story for which isMotleyFoolStory() is false.
            NewsSection.PRESS -> {
                return !newsStory.isMotleyFoolStory()
            }
        }
    }

    /**
     * Fetches quotes for the given entries and emits into a collector the caller supplies, instead
     * of returning a flow; entries AAPL and MSFT give the symbols "AAPL,MSFT". A non-2xx or empty
     * response emits nothing, and any throwable emits a Failure with no cause.
     */
    @Suppress("TooGenericExceptionCaught")
    suspend fun collectTicker(collector: FlowCollector<Result<WatchlistModel?>>, watchlistEntries: List<WatchlistEntry>) {
        try {
            val symbols = watchlistEntries.joinToString(separator = ",") { it.symbol }
            val response = service.getMarketTicker(environmentManager.getBarchartKey(), symbols = symbols)

            if (response.isSuccessful && response.body() != null) {
                val model = mapper.toWatchlistModel(response.body()!!)
                collector.emit(Result.Success(model))
            }
        } catch (exception: Throwable) {
            AppLogger.e(exception)
            collector.emit(Result.Failure())
        }
    }

    // Turns an upstream error into a failure result carrying its message.
    private suspend fun <T> FlowCollector<Result<T>>.emitFailure(cause: Throwable) {
        emit(Result.Failure(msg = cause.message, cause = cause))
    }

    // Stores the TGAM name of the search result whose Barchart name matches the model.
    private class SymbolMatchCollector(
            val ref: Ref.ObjectRef<String?>,
            private val model: SearchStockSymbolModel,
    ) : FlowCollector<Result<List<SearchStockSymbolModel>?>> {
        /**
         * Each emission overwrites ref.element: a success with a match stores its tgamName, while
         * a failure, a null list or no match resets it to null, so only the last emission counts.
         */
        override suspend fun emit(value: Result<List<SearchStockSymbolModel>?>) {
            val models = (value as? Result.Success)?.value
            ref.element = models?.find { it.barchartName == model.barchartName }?.tgamName
        }
    }
}
