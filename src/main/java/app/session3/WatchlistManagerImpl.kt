/*
 * Keeps a single preferred watchlist id per user in the preferences store, under a key built from
 * a fixed prefix plus the current session user's id. Every read, write and removal rebuilds that
 * key, so a change of user changes which value is seen. The remaining overrides forward to add,
 * read or clear.
 */
package app.session3

import app.session2.SessionUseCase
import data.ads.PreferencesStore

public class WatchlistManagerImpl(
    private val repository: PreferencesStore,
    private val sessionRepository: SessionUseCase
) : PreferencesUseCase {

    override suspend fun addToWatchlist(contentId: String) {
        // Storing replaces any previous id, since only one value is kept per key.
        repository.putString(
            "FAVORITE_WATCHLIST_KEY" + sessionRepository.getUserSession().id,
            contentId
        )
    }

    override suspend fun isInWatchlist(): String {
        // A missing value comes back as an empty string, which getWatchlistId turns back into
        // null.
        return repository.getString("FAVORITE_WATCHLIST_KEY" + sessionRepository.getUserSession().id).orEmpty()
    }

    override suspend fun removeFromWatchlistIfPresent(contentId: String) {
        // This is an exact match, so contentId "12" does not clear a stored "123".
        if (isInWatchlist() != contentId) return
        clearWatchlist()
    }

    public suspend fun clearWatchlist() {
        repository.remove("FAVORITE_WATCHLIST_KEY" + sessionRepository.getUserSession().id)
    }

    // The screens name the one preferred watchlist of the user in several ways.
    override suspend fun saveWatchlistId(watchlistId: String) = addToWatchlist(watchlistId)

    override suspend fun removePreferredSymbol(alertId: String) = removeFromWatchlistIfPresent(alertId)

    override suspend fun getWatchlistId(): String? = isInWatchlist().ifEmpty { null }

    override suspend fun getFavoriteWatchlistId(): String? = getWatchlistId()

    /**
     * Null clears the stored id; any other value, including an empty string, overwrites it.
     */
    override suspend fun setFavoriteWatchlistId(watchlistId: String?) {
        if (watchlistId == null) clearWatchlist() else addToWatchlist(watchlistId)
    }

    override suspend fun setSelectedWatchlistId(watchlistId: String?) = setFavoriteWatchlistId(watchlistId)

    override suspend fun getSavedFilterText(): String? = getWatchlistId()
}
