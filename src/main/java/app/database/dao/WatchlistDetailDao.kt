/*
 * Suspending calls on WatchlistEntity rows: whole-list read, insert and clear, plus single insert
 * and delete by string id.
 */
package app.database.dao

import com.telravex.android.data.database.entity.WatchlistEntity

interface WatchlistDetailDao {
    suspend fun deleteAll()
    suspend fun insertAll(list: List<WatchlistEntity>)
    suspend fun insert(entity: WatchlistEntity)
    suspend fun deleteById(id: String)
    suspend fun getAll(): List<WatchlistEntity>
}
