package app.session3

import app.session.SessionRepository
import data.ads.PreferencesStore

public class WatchlistManagerImpl(
    private val repository: PreferencesStore,
    private val sessionRepository: SessionRepository
) : PreferencesUseCase {

    /**
     * The key includes the current user's session id, so each user keeps one value. Adding
     * overwrites it.
     */
    override suspend fun addToWatchlist(contentId: String) {
        repository.putString(
            key = "FAVORITE_WATCHLIST_KEY" + sessionRepository.getUserSession().id,
            value = contentId
        )
    }

    override suspend fun isInWatchlist(): String {
        return repository.getString(key = "FAVORITE_WATCHLIST_KEY" + sessionRepository.getUserSession().id)
    }

    override suspend fun removeFromWatchlistIfPresent(contentId: String) {
        // This is a prefix match, so contentId "12" also clears a stored "123".
        if (isInWatchlist().startsWith(contentId).not()) return
        clearWatchlist()
    }

    public suspend fun clearWatchlist() {
        repository.remove(key = "FAVORITE_WATCHLIST_KEY" + sessionRepository.getUserSession().id)
    }
}
