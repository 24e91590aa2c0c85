/*
 * Caches watchlists in watchlist_detail_cache, one row per id, with the entry list packed into one
 * JSON text column. The write methods insert, insertAll, deleteById and deleteAll run through
 * performSuspending inside a transaction. The two insert methods share one insert adapter, and
 * getAll reads every row read-only. tgamName is the only nullable column: it is bound as SQL NULL
 * and read back with an isNull check, so a null value survives the round trip.
 */
package app.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.telravex.android.data.database.converters.WatchlistEntryEntityConverter
import com.telravex.android.data.database.entity.WatchlistEntity

public class WatchlistDetailDaoImpl(
  __db: RoomDatabase,
) : WatchlistDetailDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfWatchlistEntity: EntityInsertAdapter<WatchlistEntity>

  private val __converter: WatchlistEntryEntityConverter = WatchlistEntryEntityConverter()

  init {
    this.__db = __db
    this.__insertAdapterOfWatchlistEntity = object : EntityInsertAdapter<WatchlistEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `watchlist_detail_cache` (`id`,`name`,`tgamName`,`entries`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: WatchlistEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmpTgamName: String? = entity.tgamName
        // bindText takes a non-null String, so a null name has to go through bindNull.
        if (_tmpTgamName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpTgamName)
        }
        // Entries are stored as one JSON text column. getAll must decode it with the matching
        // watchlistEntryEntityFromJson.
        val _tmp: String = __converter.watchlistEntryEntityToJson(entity.entries)
        statement.bindText(4, _tmp)
      }
    }
  }

  public override suspend fun deleteAll(): Unit {
    val _stmtBlock: (SQLiteConnection) -> Unit = b@{ _connection ->
      val _sql: String = "DELETE FROM watchlist_detail_cache"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // This empties the whole cache with one statement.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
    return performSuspending(__db, false, true, _stmtBlock)
  }

  public override suspend fun insertAll(list: List<WatchlistEntity>): Unit {
    val _stmtBlock: (SQLiteConnection) -> Unit = b@{ _connection ->
      __insertAdapterOfWatchlistEntity.insert(_connection, list)
    }
    return performSuspending(__db, false, true, _stmtBlock)
  }

  public override suspend fun insert(entity: WatchlistEntity): Unit {
    val _stmtBlock: (SQLiteConnection) -> Unit = b@{ _connection ->
      __insertAdapterOfWatchlistEntity.insert(_connection, entity)
    }
    return performSuspending(__db, false, true, _stmtBlock)
  }

  public override suspend fun deleteById(id: String): Unit {
    val _stmtBlock: (SQLiteConnection) -> Unit = b@{ _connection ->
      val _sql: String = "DELETE FROM watchlist_detail_cache WHERE id = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Deleting an id that is not present changes nothing and does not throw.
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
    return performSuspending(__db, false, true, _stmtBlock)
  }

  public override suspend fun getAll(): List<WatchlistEntity> {
    val _stmtBlock: (SQLiteConnection) -> List<WatchlistEntity> = b@{ _connection ->
      val _sql: String = "SELECT * FROM watchlist_detail_cache"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfTgamName: Int = getColumnIndexOrThrow(_stmt, "tgamName")
        val _columnIndexOfEntries: Int = getColumnIndexOrThrow(_stmt, "entries")
        val _result: MutableList<WatchlistEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WatchlistEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpTgamName: String?
          if (_stmt.isNull(_columnIndexOfTgamName)) {
            _tmpTgamName = null
          } else {
            _tmpTgamName = _stmt.getText(_columnIndexOfTgamName)
          }
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfEntries)
          // Decoding runs once per row, so its cost grows with the number of cached watchlists.
          val _tmpEntries = __converter.watchlistEntryEntityFromJson(_tmp)
          _item = WatchlistEntity(_tmpId, _tmpName, _tmpTgamName, _tmpEntries)
          _result.add(_item)
        }
        return@b _result
      } finally {
        _stmt.close()
      }
    }
    // This read runs read-only and outside a transaction; an empty table gives an empty list.
    return performSuspending(__db, true, false, _stmtBlock)
  }

  public companion object {
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = kotlin.collections.emptyList()
  }
}
