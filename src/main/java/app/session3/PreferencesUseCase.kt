package app.session3

/**
 * The stored watchlist preferences: WatchlistManagerImpl implements the first three members;
 * WatchlistManager and the watchlist ViewModels call the others.
 */
interface PreferencesUseCase {
    suspend fun addToWatchlist(contentId: String)
    suspend fun isInWatchlist(): String
    suspend fun removeFromWatchlistIfPresent(contentId: String)

    suspend fun saveWatchlistId(watchlistId: String)
    suspend fun removePreferredSymbol(alertId: String)
    suspend fun getWatchlistId(): String?
    suspend fun getFavoriteWatchlistId(): String?
    suspend fun setFavoriteWatchlistId(watchlistId: String?)
    suspend fun setSelectedWatchlistId(watchlistId: String?)
    suspend fun getSavedFilterText(): String?
}
