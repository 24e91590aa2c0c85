/*
 * Implements BarchartUseCase mostly by passing calls to WatchlistRepository, with many returned
 * flows moved onto the injected dispatcher. Session-wrapped calls first get a session id from
 * SessionUseCase. If that fails, they emit the TgamUnauthorizedFailure as is, or a plain
 * Result.Failure, and end. Some of them answer a BarchartUnauthorizedFailure from the repository
 * with refreshSession, a second fetchSession and one retry under the new id. Watchlist results
 * become FinancialSymbolModel lists through toMarketTickers. Successful updates and removals also
 * write to PreferencesUseCase.
 */
package app.barchart

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.FinancialSymbolModel
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.dalrabex.company.NewsSection
import app.session2.SessionUseCase
import eu.WatchlistRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import app.session3.PreferencesUseCase
import app.environment.AppSettings

/**
 * Every flowOn below uses the injected dispatcher, which defaults to Dispatchers.IO; upstream work
 * moves there while the collector keeps its own context.
 */
class WatchlistManager(
    private val sessionUseCase: SessionUseCase,
    private val preferencesUseCase: PreferencesUseCase,
    private val repository: WatchlistRepository,
    private val environmentManager: AppSettings,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BarchartUseCase {

    /**
     * Maps each entry of a watchlist result to a ticker item. When resolved is given, each entry
     * takes the tgamSymbol of the first resolved entry with the same symbol, or null if none
     * matches. For example, entry AAPL picks up the tgamSymbol of resolved entry AAPL.
     */
    private fun toMarketTickers(
        result: Result<WatchlistModel>,
        resolved: WatchlistModel? = null
    ): Result<List<FinancialSymbolModel>> {
        if (result is Result.Success) {
            // A Success holding a null model, or a model with null entries, yields an empty list
            // rather than a failure.
            val model = result.value as WatchlistModel?
            return Result.Success(
                model?.entries?.map { entry ->
                    val tgamSymbol = resolved?.entries?.firstOrNull { it.symbol == entry.symbol }?.tgamSymbol
                    entry.toMarketTickerItem(tgamSymbol)
                } ?: emptyList()
            )
        }
        // Any non-Success result is cast to Result.Failure and rewrapped by fromFailure, so the
        // failure is returned under the list value type.
        return Result.Failure.fromFailure(result as Result.Failure)
    }

    /**
     * The same model is passed as resolved, so every emission keeps the tgamSymbols the caller
     * supplied; this method adds no flowOn of its own.
     */
    fun watchlistFlow(model: WatchlistModel) =
        repository.observeWatchlistModel(model).map { toMarketTickers(it, model) }

    /**
     * Returns the session-wrapped fetch of all watchlists.
     */
    override fun getWatchlists() = getWatchlistsFlow()

    // --- delegates ---
    override suspend fun loadWatchlistByName(name: String) = repository.loadWatchlistByName(name)
    override fun observeEntries(entries: List<WatchlistEntry>) = repository.observeEntries(entries)
    /**
     * The three flags pass through unchanged; getCompany calls this with all of them set to true.
     */
    override fun observeQuote(symbol: String, useEndpoint2: Boolean, mock: Boolean, screener: Boolean) =
        repository.observeQuote(symbol, useEndpoint2, mock, screener).flowOn(dispatcher)
    override suspend fun getTgamSymbol(symbol: String) = repository.getTgamSymbol(symbol)
    override suspend fun fetchNewsPage(q: String, s: String, d: Int, r: Int, start: String) =
        repository.fetchNewsPage(q, s, d, r, start)

    /**
     * Returns 0 whenever no count can be had: a TgamUnauthorizedFailure or other failed session, a
     * null id, a non-Success count or a Success holding null. No refresh or retry is tried here.
     */
    override suspend fun getWatchlistCount(): Int {
        val ticketSession = sessionUseCase.fetchSession()
        val sessionId = if (ticketSession is Result.Success) {
            ticketSession.value as String?
        } else {
            when (ticketSession) {
                is Result.TgamUnauthorizedFailure -> return 0
                else -> {
                    Result.Failure()
                    null
                }
            }
        }
        // A null id, from a failed lookup or a Success holding null, ends here with 0.
        sessionId ?: return 0
        return when (val result = repository.countWatchlists(sessionId)) {
            is Result.Success -> result.value as Int? ?: 0
            else -> 0
        }
    }

    override suspend fun fetchCompanyNews(section: NewsSection, tgamSymbol: String) =
        repository.fetchCompanyNews(section, tgamSymbol)

    override suspend fun getChart(symbol: String, interval: String, width: Int, height: Int, theme: String) =
        repository.getChart(symbol, interval, width, height, theme)

    // --- session-wrapped delegates ---
    override fun observeAlert(alertId: String) = flow {
        val session = sessionUseCase.fetchSession()
        val sessionId = if (session is Result.Success) session.value as String?
        else { emit(if (session is Result.TgamUnauthorizedFailure) session else Result.Failure()); null }
        // A Success holding a null id also stops here, but in that case nothing is emitted before
        // the flow completes.
        sessionId ?: return@flow
        // Only Success results reach the collector. Repository failures are dropped and no session
        // refresh is tried.
        repository.observeAlert(alertId, sessionId).collect { if (it is Result.Success) emit(it) }
    }.flowOn(dispatcher)

    override suspend fun observeAlerts() = flow {
        val session = sessionUseCase.fetchSession()
        val sessionId = if (session is Result.Success) session.value as String?
        else { emit(if (session is Result.TgamUnauthorizedFailure) session else Result.Failure()); null }
        sessionId ?: return@flow
        repository.observeAlerts(sessionId).collect { result ->
            if (result is Result.Success) {
                emit(result)
            } else if (result is Result.BarchartUnauthorizedFailure) {
                // fetchSession runs after refreshSession, so the retry uses whatever id the
                // refresh left behind.
                val refreshed = sessionUseCase.run { refreshSession(); fetchSession() }
                val retryId = (refreshed as? Result.Success)?.value as String?
                if (retryId != null) {
                    // The retry is collected inside the outer collect, so later outer results wait
                    // until it completes. A second BarchartUnauthorizedFailure from the retry is
                    // emitted, not retried.
                    repository.observeAlerts(retryId).collect { retryResult -> emit(retryResult) }
                } else {
                    // With no id after the refresh, a TgamUnauthorizedFailure from it is emitted,
                    // else the original rejection; the outer collection then goes on with any
                    // further results.
                    emit(if (refreshed is Result.TgamUnauthorizedFailure) refreshed else result)
                }
            } else {
                emit(result)
            }
        }
    }.flowOn(dispatcher)

    override fun createAlert(
        barchartSymbol: String, tgamSymbol: String, companyName: String,
        currency: String, msInTrend: Double, stopLossPercentageActive: Double
    ) = flow {
        val session = sessionUseCase.fetchSession()
        val sessionId = if (session is Result.Success) session.value as String?
        else { emit(if (session is Result.TgamUnauthorizedFailure) session else Result.Failure()); null }
        sessionId ?: return@flow
        // Failures from creation are dropped. A collector sees either one session failure, or only
        // Success values, possibly none.
        repository.createAlert(barchartSymbol, tgamSymbol, companyName, currency, msInTrend, stopLossPercentageActive, sessionId)
            .collect { if (it is Result.Success) emit(it) }
    }.flowOn(dispatcher)

    /**
     * Keyed by the push token from AppSettings instead of a session. Mapped without resolved, so
     * each toMarketTickerItem call gets null as its tgamSymbol.
     */
    override fun observePreferredSymbols() =
        repository.observePreferredSymbols(environmentManager.getPushToken()).map { result -> toMarketTickers(result) }

    override suspend fun updateWatchlist(name: String, symbols: List<WatchlistEntry>, setAsPreferred: Boolean) = flow {
        val session = sessionUseCase.fetchSession()
        val sessionId = if (session is Result.Success) session.value as String?
        else { emit(if (session is Result.TgamUnauthorizedFailure) session else Result.Failure()); null }
        sessionId ?: return@flow
        repository.updateWatchlistEntries(sessionId, name, symbols).collect { result ->
            if (result is Result.Success) {
                // With setAsPreferred, the saved model's id is stored before the Success is
                // emitted; a null model or id stores nothing.
                if (setAsPreferred) (result.value as WatchlistModel?)?.id?.let { preferencesUseCase.saveWatchlistId(it) }
                emit(result)
            } else if (result is Result.BarchartUnauthorizedFailure) {
                // Barchart rejected the session — refresh it and retry with the new session ID
                val refreshed = sessionUseCase.run { refreshSession(); fetchSession() }
                val retryId = (refreshed as? Result.Success)?.value as String?
                if (retryId != null) {
                    // The retry repeats the preferred-id save on Success, so the stored id is the
                    // same whichever attempt succeeds.
                    repository.updateWatchlistEntries(retryId, name, symbols).collect { retryResult ->
                        if (setAsPreferred && retryResult is Result.Success)
                            (retryResult.value as WatchlistModel?)?.id?.let { preferencesUseCase.saveWatchlistId(it) }
                        emit(retryResult)
                    }
                } else {
                    emit(if (refreshed is Result.TgamUnauthorizedFailure) refreshed else result)
                }
            } else {
                emit(result)
            }
        }
    }.flowOn(dispatcher)

    override suspend fun removeAlert(alertId: String) = flow {
        val session = sessionUseCase.fetchSession()
        val sessionId = if (session is Result.Success) session.value as String?
        else { emit(if (session is Result.TgamUnauthorizedFailure) session else Result.Failure()); null }
        sessionId ?: return@flow
        repository.removeAlert(sessionId, alertId).collect { result ->
            if (result is Result.Success) {
                // On Success, alertId is also removed from the preferred symbols before the result
                // is emitted.
                preferencesUseCase.removePreferredSymbol(alertId)
                emit(result)
            } else if (result is Result.BarchartUnauthorizedFailure) {
                val refreshed = sessionUseCase.run { refreshSession(); fetchSession() }
                val retryId = (refreshed as? Result.Success)?.value as String?
                if (retryId != null) {
                    repository.removeAlert(retryId, alertId).collect { retryResult ->
                        if (retryResult is Result.Success) preferencesUseCase.removePreferredSymbol(alertId)
                        emit(retryResult)
                    }
                } else {
                    emit(if (refreshed is Result.TgamUnauthorizedFailure) refreshed else result)
                }
            } else {
                emit(result)
            }
        }
    }.flowOn(dispatcher)

    override suspend fun saveWatchlist(watchlist: WatchlistModel) = flow {
        val session = sessionUseCase.fetchSession()
        val sessionId = if (session is Result.Success) session.value as String?
        else { emit(if (session is Result.TgamUnauthorizedFailure) session else Result.Failure()); null }
        sessionId ?: return@flow
        // Same refresh-and-retry pattern as observeAlerts, with every non-Success result passed
        // on.
        repository.saveWatchlist(sessionId, watchlist).collect { result ->
            if (result is Result.Success) {
                emit(result)
            } else if (result is Result.BarchartUnauthorizedFailure) {
                val refreshed = sessionUseCase.run { refreshSession(); fetchSession() }
                val retryId = (refreshed as? Result.Success)?.value as String?
                if (retryId != null) {
                    repository.saveWatchlist(retryId, watchlist).collect { retryResult -> emit(retryResult) }
                } else {
                    emit(if (refreshed is Result.TgamUnauthorizedFailure) refreshed else result)
                }
            } else {
                emit(result)
            }
        }
    }.flowOn(dispatcher)

    override suspend fun fetchSymbolDetails(symbol: String) = repository.fetchSymbolDetails(symbol)

    override fun observeSessionWatchlist() = flow {
        val session = sessionUseCase.fetchSession()
        val sessionId = if (session is Result.Success) session.value as String?
        else { emit(if (session is Result.TgamUnauthorizedFailure) session else Result.Failure()); null }
        sessionId ?: return@flow
        // As in observeAlert, only Success results pass and no retry is made.
        repository.observeWatchlist(sessionId).collect { if (it is Result.Success) emit(it) }
    }.flowOn(dispatcher)

    /** The watchlist is deleted by its id through the session-wrapped delete (removeAlert). */
    override suspend fun deleteWatchlist(name: String) = removeAlert(name)

    override fun observeAlertById(alertId: String) = flow {
        val session = sessionUseCase.fetchSession()
        val sessionId = if (session is Result.Success) session.value as String?
        else { emit(if (session is Result.TgamUnauthorizedFailure) session else Result.Failure()); null }
        sessionId ?: return@flow
        repository.observeAlertById(alertId, sessionId).collect { if (it is Result.Success) emit(it) }
    }.flowOn(dispatcher)

    /**
     * Builds a WatchlistModel whose first four fields are empty strings and whose entries pair
     * each barchartName with its tgamName. Passing it as resolved lets toMarketTickers give each
     * ticker the tgamName of its entry.
     */
    override fun toWatchlistFlow(model: List<FinancialSymbolModel>) =
        watchlistFlow(WatchlistModel("", "", "", "", entries = model.map { WatchlistEntry(it.barchartName, tgamSymbol = it.tgamName) }))

    override suspend fun refreshAlerts(barchartSymbol: String) = flow {
        val session = sessionUseCase.fetchSession()
        val sessionId = if (session is Result.Success) session.value as String?
        else { emit(if (session is Result.TgamUnauthorizedFailure) session else Result.Failure()); null }
        sessionId ?: return@flow
        // Observes the alerts for barchartSymbol under the session and retries once on
        // BarchartUnauthorizedFailure, as observeAlerts does.
        repository.observeAlertsForSymbol(sessionId, barchartSymbol).collect { result ->
            if (result is Result.Success) {
                emit(result)
            } else if (result is Result.BarchartUnauthorizedFailure) {
                val refreshed = sessionUseCase.run { refreshSession(); fetchSession() }
                val retryId = (refreshed as? Result.Success)?.value as String?
                if (retryId != null) {
                    repository.observeAlertsForSymbol(retryId, barchartSymbol).collect { retryResult -> emit(retryResult) }
                } else {
                    emit(if (refreshed is Result.TgamUnauthorizedFailure) refreshed else result)
                }
            } else {
                emit(result)
            }
        }
    }.flowOn(dispatcher)

    override fun createAlertForProviders(barchartSymbol: String, tgamSymbol: String, providers: List<String>) = flow {
        val session = sessionUseCase.fetchSession()
        val sessionId = if (session is Result.Success) session.value as String?
        else { emit(if (session is Result.TgamUnauthorizedFailure) session else Result.Failure()); null }
        sessionId ?: return@flow
        // As in createAlert, only Success results pass and no retry is made.
        repository.createProviderAlert(barchartSymbol, tgamSymbol, providers, sessionId)
            .collect { if (it is Result.Success) emit(it) }
    }.flowOn(dispatcher)

    /**
     * Runs a call with the session's Barchart token, as the calls above do: without a session the
     * collector gets its TgamUnauthorizedFailure (or a plain Failure); a token Barchart refuses is
     * refreshed once and the call retried. Every result is passed on.
     */
    private fun withSession(call: (String) -> Flow<Result<*>>) = flow {
        val session = sessionUseCase.fetchSession()
        val sessionId = if (session is Result.Success) session.value as String?
        else { emit(if (session is Result.TgamUnauthorizedFailure) session else Result.Failure()); null }
        sessionId ?: return@flow
        // There is no Success branch here: every result other than BarchartUnauthorizedFailure is
        // emitted as is.
        call(sessionId).collect { result ->
            if (result is Result.BarchartUnauthorizedFailure) {
                val refreshed = sessionUseCase.run { refreshSession(); fetchSession() }
                // A rejection from the retried call is emitted, not retried, so each rejected
                // outer result causes at most one refresh.
                val retryId = (refreshed as? Result.Success)?.value as String?
                if (retryId != null) call(retryId).collect { emit(it) }
                else emit(if (refreshed is Result.TgamUnauthorizedFailure) refreshed else result)
            } else {
                emit(result)
            }
        }
    }.flowOn(dispatcher)

    // --- the watchlist, ticker, alert and company ViewModels' calls ---
    override fun getDefaultQuotes() = observePreferredSymbols()
    /**
     * getWatchlistQuotes and fetchWatchlist both resolve to getWatchlistById, and searchSymbols
     * resolves to lookupSymbol.
     */
    override fun getWatchlistQuotes(watchlistId: String) = getWatchlistById(watchlistId)
    override fun getQuotes(symbols: List<FinancialSymbolModel>) = toWatchlistFlow(symbols)
    /**
     * Passes the watchlist id to fetchWatchlists; getWatchlistsFlow passes null instead. Both go
     * through withSession.
     */
    override fun getWatchlistById(watchlistId: String) = withSession { repository.fetchWatchlists(it, watchlistId) }
    override fun getWatchlistsFlow() = withSession { repository.fetchWatchlists(it, null) }
    /**
     * observeLeaders, lookupSymbol and searchSymbol need no session and are only moved onto the
     * dispatcher.
     */
    override fun observeLeaders() = repository.observeLeaders().flowOn(dispatcher)
    /**
     * saveWatchlist is suspend, so it is called inside a flow builder. This lets a plain function
     * return a flow whose save runs only when it is collected.
     */
    override fun modifyWatchlist(watchlist: WatchlistModel) = flow { emitAll(saveWatchlist(watchlist)) }
    override fun createWatchlist(name: String, entries: List<WatchlistEntry>, asFavorite: Boolean) =
        flow { emitAll(updateWatchlist(name, entries, asFavorite)) }
    override fun lookupSymbol(symbol: String) = repository.searchSymbols(symbol).flowOn(dispatcher)
    override fun fetchWatchlist(watchlistId: String) = getWatchlistById(watchlistId)
    override fun searchSymbol(symbol: String) = repository.searchSymbol(symbol).flowOn(dispatcher)
    override fun searchSymbols(symbol: String) = lookupSymbol(symbol)
    /**
     * All three observeQuote flags are set to true.
     */
    override fun getCompany(barchartSymbol: String) = observeQuote(barchartSymbol, true, true, true)
    /**
     * Wraps the suspend observeAlerts in a flow builder so it can be returned without suspending.
     */
    override fun getAlerts() = flow { emitAll(observeAlerts()) }
    override fun getAlertById(alertId: String) = observeAlertById(alertId)
    /**
     * Goes through withSession and leaves preferences untouched, whereas removeAlert also drops
     * the preferred symbol on success.
     */
    override fun deleteAlert(alertId: String) = withSession { repository.deleteAlert(it, alertId) }
    /**
     * Passes straight to the repository with no session id and no flowOn.
     */
    override suspend fun fetchPressRelease(articleId: String) = repository.fetchPressRelease(articleId)
}
