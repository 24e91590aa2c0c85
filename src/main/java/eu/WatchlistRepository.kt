/*
 * Declares the market-data operations: quotes, symbol search, charts, news, leaders, watchlists
 * and price alerts. The calls that read or change a user's watchlists or alerts take a jwt;
 * quotes, search, charts, news and leaders take none. Streams are typed Flow<Result<*>>, so a
 * caller checks the Result's type before use, and several suspend lookups return Any?, leaving the
 * cast to the caller.
 */
package eu

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.dalrabex.company.NewsSection
import kotlinx.coroutines.flow.Flow

/**
 * The Barchart repository that WatchlistManager (the BarchartUseCase) works on; app.article2's
 * FinancialRepository implements it over the remote source and the local caches. The calls that
 * need the user take the session's Barchart token (jwt).
 */
interface WatchlistRepository {
    suspend fun loadWatchlistByName(name: String): Any?
    fun observeEntries(entries: List<WatchlistEntry>): Flow<Result<*>>
    fun observeQuote(symbol: String, useEndpoint2: Boolean, mock: Boolean, screener: Boolean): Flow<Result<*>>
    suspend fun getTgamSymbol(symbol: String): Any?
    suspend fun fetchNewsPage(q: String, s: String, d: Int, r: Int, start: String): Any?
    suspend fun countWatchlists(jwt: String): Result<*>
    suspend fun fetchCompanyNews(section: NewsSection, tgamSymbol: String): Any?
    suspend fun getChart(symbol: String, interval: String, width: Int, height: Int, theme: String): Result<*>
    fun observeAlert(alertId: String, jwt: String): Flow<Result<*>>
    fun observeAlerts(jwt: String): Flow<Result<*>>
    /**
     * Carries both the Barchart and the tgam symbol along with the price target and the last
     * price.
     */
    fun createAlert(
        barchartSymbol: String, tgamSymbol: String, companyName: String, currency: String,
        priceTarget: Double, lastPrice: Double, jwt: String
    ): Flow<Result<*>>
    /**
     * Takes the symbols as one string, unlike updateWatchlistEntries, which takes a list of
     * entries.
     */
    fun observePreferredSymbols(symbols: String): Flow<Result<WatchlistModel>>
    fun updateWatchlistEntries(jwt: String, name: String, symbols: List<WatchlistEntry>): Flow<Result<*>>
    fun removeAlert(jwt: String, watchlistId: String): Flow<Result<*>>
    fun saveWatchlist(jwt: String, watchlist: WatchlistModel): Flow<Result<*>>
    suspend fun fetchSymbolDetails(symbol: String): Any?
    suspend fun observeWatchlist(jwt: String): Flow<Result<*>>
    fun observeAlertById(alertId: String, jwt: String): Flow<Result<*>>
    fun observeWatchlistModel(model: WatchlistModel): Flow<Result<WatchlistModel>>
    fun observeAlertsForSymbol(jwt: String, barchartSymbol: String): Flow<Result<*>>
    /**
     * Sets up an alert from a list of providers rather than from a price target.
     */
    fun createProviderAlert(barchartSymbol: String, tgamSymbol: String, providers: List<String>, jwt: String): Flow<Result<*>>

    // what the watchlist, alert and company ViewModels ask WatchlistManager for
    fun fetchWatchlists(jwt: String, watchlistId: String?): Flow<Result<*>>
    fun observeLeaders(): Flow<Result<*>>
    fun searchSymbols(name: String): Flow<Result<*>>
    fun searchSymbol(name: String): Flow<Result<*>>
    fun deleteAlert(jwt: String, alertId: String): Flow<Result<*>>
    /**
     * The only call typed to an article model; the value inside the Result may be null.
     */
    suspend fun fetchPressRelease(newsId: String): Result<ArticleListItem.ArticleModel?>
}
