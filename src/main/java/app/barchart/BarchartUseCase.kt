/*
 * Declares the stock, watchlist, alert, company and news operations the screens call. Most members
 * return a Flow of Result, which callers collect to handle each success or failure as it arrives.
 * Others suspend and give one value: Any?, a plain Result, or an Int count. Some members suspend
 * and also return a Flow, so the call must run inside a coroutine before the flow can be
 * collected.
 */
package app.barchart

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.FinancialSymbolModel
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.dalrabex.company.NewsSection
import kotlinx.coroutines.flow.Flow

/**
 * The Barchart (stocks, watchlists, alerts) use case. WatchlistManager implements the members of
 * the first group; the watchlist ViewModels (app/misarix) call the second group, and the
 * alerts and company ViewModels the third.
 */
interface BarchartUseCase {
    /**
     * Returns a flow without suspending, so it can be called outside a coroutine and collected
     * later.
     */
    fun getWatchlists(): Flow<Result<*>>
    /**
     * The result is typed Any?, so callers must cast it themselves. The same holds for the other
     * Any? members.
     */
    suspend fun loadWatchlistByName(name: String): Any?
    fun observeEntries(entries: List<WatchlistEntry>): Flow<Result<*>>
    /**
     * Three boolean flags follow the symbol. Named arguments keep them from being passed in the
     * wrong order.
     */
    fun observeQuote(symbol: String, useEndpoint2: Boolean, mock: Boolean, screener: Boolean): Flow<Result<*>>
    suspend fun getTgamSymbol(symbol: String): Any?
    suspend fun fetchNewsPage(q: String, s: String, d: Int, r: Int, start: String): Any?
    suspend fun getWatchlistCount(): Int
    /**
     * Fetches news for one section of a company, selected by the tgam symbol.
     */
    suspend fun fetchCompanyNews(section: NewsSection, tgamSymbol: String): Any?
    suspend fun getChart(symbol: String, interval: String, width: Int, height: Int, theme: String): Result<*>
    fun observeAlert(alertId: String): Flow<Result<*>>
    /**
     * Unlike observeAlert, this member suspends, so it must be called from a coroutine before its
     * flow is collected.
     */
    suspend fun observeAlerts(): Flow<Result<*>>
    /**
     * Takes two Double values besides the symbols, company name and currency.
     * createAlertForProviders takes a provider list instead.
     */
    fun createAlert(
        barchartSymbol: String, tgamSymbol: String, companyName: String,
        currency: String, msInTrend: Double, stopLossPercentageActive: Double
    ): Flow<Result<*>>
    fun observePreferredSymbols(): Flow<Result<*>>
    /**
     * Suspends and returns a flow. The setAsPreferred flag travels with the name and entries.
     */
    suspend fun updateWatchlist(name: String, symbols: List<WatchlistEntry>, setAsPreferred: Boolean): Flow<Result<*>>
    suspend fun removeAlert(alertId: String): Flow<Result<*>>
    suspend fun saveWatchlist(watchlist: WatchlistModel): Flow<Result<*>>
    suspend fun fetchSymbolDetails(symbol: String): Any?
    fun observeSessionWatchlist(): Flow<Result<*>>
    suspend fun deleteWatchlist(name: String): Flow<Result<*>>
    fun observeAlertById(alertId: String): Flow<Result<*>>
    /**
     * Wraps a list of symbol models in a flow. The call itself does not suspend.
     */
    fun toWatchlistFlow(model: List<FinancialSymbolModel>): Flow<Result<*>>
    suspend fun refreshAlerts(barchartSymbol: String): Flow<Result<*>>
    fun createAlertForProviders(barchartSymbol: String, tgamSymbol: String, providers: List<String>): Flow<Result<*>>

    /**
     * The quote and watchlist members from here on return flows without suspending.
     */
    fun getDefaultQuotes(): Flow<Result<*>>
    fun getWatchlistQuotes(watchlistId: String): Flow<Result<*>>
    fun getQuotes(symbols: List<FinancialSymbolModel>): Flow<Result<*>>
    fun getWatchlistById(watchlistId: String): Flow<Result<*>>
    fun getWatchlistsFlow(): Flow<Result<*>>
    fun observeLeaders(): Flow<Result<*>>
    fun modifyWatchlist(watchlist: WatchlistModel): Flow<Result<*>>
    /**
     * Creates a watchlist from a name and its entries. asFavorite is passed in as given.
     */
    fun createWatchlist(name: String, entries: List<WatchlistEntry>, asFavorite: Boolean): Flow<Result<*>>
    fun lookupSymbol(symbol: String): Flow<Result<*>>
    fun fetchWatchlist(watchlistId: String): Flow<Result<*>>

    /**
     * Search, company and alert members, each returning a flow without suspending.
     */
    fun searchSymbol(symbol: String): Flow<Result<*>>
    fun searchSymbols(symbol: String): Flow<Result<*>>
    fun getCompany(barchartSymbol: String): Flow<Result<*>>
    fun getAlerts(): Flow<Result<*>>
    fun getAlertById(alertId: String): Flow<Result<*>>
    fun deleteAlert(alertId: String): Flow<Result<*>>

    /**
     * Unlike the other members, returns a typed Result whose success value may be null. Callers
     * must handle both a failure and a missing article.
     */
    suspend fun fetchPressRelease(articleId: String): Result<ArticleListItem.ArticleModel?>
}
