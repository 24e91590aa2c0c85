/*
 * Stores watchlists in the local database through topicDao, converting between WatchlistModel and
 * WatchlistEntity in each direction; replaceAll deletes every row and then inserts the given list,
 * in that order.
 */
package app.barchart.remote

import com.telravex.android.data.database.TgamDatabase
import com.telravex.android.data.database.entity.WatchlistEntity
import com.telravex.android.domain.model.dalrabex.WatchlistModel

class WatchlistRepository(val database: TgamDatabase) {
    suspend fun removeBySymbol(symbol: String) {
        database.topicDao.deleteById(symbol)
    }

    suspend fun loadWatchlists(): List<WatchlistModel> = database.topicDao.getAll().map { it.toDomain() }

    suspend fun saveWatchlist(watchlist: WatchlistModel?) {
        // A null watchlist is ignored and nothing is written.
        if (watchlist == null) return
        database.topicDao.insert(WatchlistEntity.fromDomain(watchlist))
    }

    suspend fun replaceAll(watchlists: List<WatchlistModel>) {
        val dao = database.topicDao
        // The delete runs first, so the table ends up holding exactly the given watchlists; an
        // empty list leaves it empty.
        dao.deleteAll()
        dao.insertAll(watchlists.map { WatchlistEntity.fromDomain(it) })
    }
}
