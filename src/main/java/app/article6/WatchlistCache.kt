/*
 * Keeps watchlist models in an ordered list, which replaceAll swaps wholesale, and in an id map
 * updated by add, remove and replaceAll. Because add and remove touch only the map, the two can
 * differ.
 */
package app.article6

import com.telravex.android.domain.model.dalrabex.WatchlistModel

class WatchlistCache {
    private val watchlistModelsById: HashMap<String, WatchlistModel> = HashMap()
    var watchlistModels: MutableList<WatchlistModel> = mutableListOf()
        private set

    fun clear() {
        watchlistModelsById.clear()
        watchlistModels.clear()
    }

    fun getById(id: String): WatchlistModel? = watchlistModelsById[id]

    fun remove(id: String) {
        watchlistModelsById.remove(id)
    }

    fun add(watchlistModel: WatchlistModel) {
        watchlistModelsById[watchlistModel.id] = watchlistModel
    }

    fun replaceAll(newWatchlistModels: List<WatchlistModel>) {
        // The input is copied, so later changes to the caller's list don't reach the cache. Map
        // entries that are absent from the new list stay in the map.
        watchlistModels = newWatchlistModels.toMutableList()
        newWatchlistModels.forEach {
            watchlistModelsById[it.id] = it
        }
    }
}
