package app.barchart

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.FinancialSymbolModel
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.dalrabex.company.NewsSection
import kotlinx.coroutines.flow.Flow

/**
 * The Barchart (stocks, watchlists, alerts) use case. WatchlistManager implements the members of
 * the first group; the watchlist ViewModels of part 07 (app/misarix) call the second group.
 */
interface BarchartUseCase {
    fun getWatchlists(): Flow<Result<out Any?>?>
    suspend fun loadWatchlistByName(name: String): Any?
    fun observeEntries(entries: List<WatchlistEntry>): Flow<Result<out Any?>?>
    fun observeQuote(symbol: String, useEndpoint2: Boolean, mock: Boolean, screener: Boolean): Flow<Result<out Any?>?>
    suspend fun getTgamSymbol(symbol: String): Any?
    suspend fun fetchNewsPage(q: String, s: String, d: Int, r: Int, start: String): Any?
    suspend fun getWatchlistCount(): Int
    suspend fun fetchCompanyNews(section: NewsSection, tgamSymbol: String): Any?
    fun observeAlert(alertId: String): Flow<Result<out Any?>?>
    suspend fun observeAlerts(): Flow<Result<out Any?>?>
    fun createAlert(
        barchartSymbol: String, tgamSymbol: String, companyName: String,
        currency: String, msInTrend: Double, stopLossPercentageActive: Double
    ): Flow<Result<out Any?>?>
    fun observePreferredSymbols(): Flow<Result<out Any?>?>
    suspend fun updateWatchlist(name: String, symbols: List<WatchlistEntry>, setAsPreferred: Boolean): Flow<Result<out Any?>?>
    suspend fun removeAlert(alertId: String): Flow<Result<out Any?>?>
    suspend fun saveWatchlist(watchlist: WatchlistModel): Flow<Result<out Any?>?>
    suspend fun fetchSymbolDetails(symbol: String): Any?
    fun observeSessionWatchlist(): Flow<Result<out Any?>?>
    suspend fun deleteWatchlist(name: String): Flow<Result<out Any?>?>
    fun observeAlertById(alertId: String): Flow<Result<out Any?>?>
    fun toWatchlistFlow(model: List<FinancialSymbolModel>): Flow<Result<out Any?>?>
    suspend fun refreshAlerts(barchartSymbol: String): Flow<Result<out Any?>?>
    fun createAlertForProviders(barchartSymbol: String, tgamSymbol: String, providers: List<String>): Flow<Result<out Any?>?>

    fun getDefaultQuotes(): Flow<Result<out Any?>?>
    fun getWatchlistQuotes(watchlistId: String): Flow<Result<out Any?>?>
    fun getQuotes(symbols: List<FinancialSymbolModel>): Flow<Result<out Any?>?>
    fun getWatchlistById(watchlistId: String): Flow<Result<out Any?>?>
    fun getWatchlistsFlow(): Flow<Result<out Any?>?>
    fun observeLeaders(): Flow<Result<out Any?>?>
    fun modifyWatchlist(watchlist: WatchlistModel): Flow<Result<out Any?>?>
    fun createWatchlist(name: String, entries: List<WatchlistEntry>, asFavorite: Boolean): Flow<Result<out Any?>?>
    fun lookupSymbol(symbol: String): Flow<Result<out Any?>?>
    fun fetchWatchlist(watchlistId: String): Flow<Result<out Any?>?>
}
