/*
 * Declares the remote calls behind the stock and watchlist features. Alert, push-token and account
 * watchlist calls take a jwt. Symbol, leaders, ticker, chart, news and profile lookups take none,
 * and neither do streamEntries and pollWatchlistEntries. Streaming calls return
 * Flow<Result<Any?>>, while one-shot reads are suspend functions returning Result<Any?>. In both
 * cases the caller casts the success value.
 */
package app.barchart.remote

import com.telravex.android.data.service.barchart.alerts.body.StartOrStopStateAlert
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.dalrabex.company.NewsSection
import kotlinx.coroutines.flow.Flow

/** The stock, watchlist and alert calls to Barchart; BarchartRemoteDataSource implements it. */
interface StockDataSource {
    /**
     * Four parameters in a row: the symbol and three booleans. Named arguments keep the flags from
     * being swapped.
     */
    fun getSymbolDetails(symbol: String, isMarketClosed: Boolean, mockScreenerData: Boolean, performStockAPICall: Boolean): Flow<Result<Any?>>
    fun streamEntries(entries: List<WatchlistEntry>): Flow<Result<Any?>>
    fun pollWatchlistEntries(model: WatchlistModel): Flow<Result<Any?>>
    /**
     * The jwt comes last in the alert and push-token calls.
     */
    fun createAlert(barchartSymbol: String, tgamSymbol: String, providers: List<String>, jwt: String): Flow<Result<Any?>>
    fun createPriceAlert(barchartSymbol: String, tgamSymbol: String, companyName: String, currency: String, priceTarget: Double, daysInterval: Int, jwt: String): Flow<Result<Any?>>
    /**
     * The jwt comes first in the watchlist calls, unlike the alert calls, so argument order
     * differs between the two groups.
     */
    fun saveWatchlist(jwt: String, model: WatchlistModel): Flow<Result<Any?>>
    fun getInstrumentBySymbol(name: String): Flow<Result<Any?>>
    fun searchSymbols(name: String): Flow<Result<Any?>>
    fun getLeaders(): Flow<Result<Any?>>
    fun getMarketTickers(symbols: String): Flow<Result<Any?>>
    fun deleteAlert(alertId: String, jwt: String): Flow<Result<Any?>>
    fun getAlertById(alertId: String, jwt: String): Flow<Result<Any?>>
    fun getAlerts(jwt: String): Flow<Result<Any?>>
    fun startOrStopAlert(alertId: String, state: StartOrStopStateAlert, jwt: String): Flow<Result<Any?>>
    fun deleteWatchlist(jwt: String, watchlistId: String): Flow<Result<Any?>>
    fun createWatchlist(jwt: String, name: String, symbols: List<WatchlistEntry>): Flow<Result<Any?>>
    /**
     * watchlistId is nullable here and in getWatchlists, so these calls can be made without naming
     * a watchlist.
     */
    suspend fun getWatchlistSize(jwt: String, watchlistId: String?): Result<Any?>
    fun getWatchlists(jwt: String, watchlistId: String?): Flow<Result<Any?>>
    /**
     * A one-shot suspend call that takes the chart's interval, two Int sizes and a theme.
     */
    suspend fun getChartImageUrl(symbol: String, interval: String, studySize: Int, volumeSize: Int, theme: String): Result<Any?>
    fun registerPushToken(pushToken: String,jwt: String): Flow<Result<Any?>>
    fun unregisterPushToken(pushToken: String, jwt: String): Flow<Result<Any?>>
    suspend fun getNewsById(newsId: String) : Result<Any?>
    suspend fun getCompanyProfile(symbol: String): Result<Any?>
    /**
     * None of the eight filters has a default value, so every caller must pass all of them,
     * including the maxRecords cap.
     */
    suspend fun getStockNews(newsSection: NewsSection, symbols: String, sources: String, category: String, presentation: String, displayType: String, includeImages: Boolean, maxRecords: Int): Result<Any?>
}
