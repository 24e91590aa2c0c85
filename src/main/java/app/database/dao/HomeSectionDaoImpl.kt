/*
 * Caches home sections in home_section and reads back the recent ones, ordered by insertionOrder.
 * Writes go through deleteAll and insertAll, and insertAll uses the shared insert adapter.
 * getRecentSections does the reading. The sub-section list passes through one
 * HomeSectionEntityConverter in both directions, so the encoder in the adapter and the decoder on
 * read must stay in step. Every block runs through performSuspending: writes run inside a
 * transaction, and the read runs read-only.
 */
package app.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.telravex.android.data.database.converters.HomeSectionEntityConverter
import com.telravex.android.data.database.entity.HomeSectionEntity

public class HomeSectionDaoImpl(
  __db: RoomDatabase,
) : HomeSectionDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfHomeSectionEntity: EntityInsertAdapter<HomeSectionEntity>

  private val __converter: HomeSectionEntityConverter = HomeSectionEntityConverter()

  init {
    this.__db = __db
    this.__insertAdapterOfHomeSectionEntity = object :
        EntityInsertAdapter<HomeSectionEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `home_section` (`id`,`path`,`navName`,`name`,`insertionOrder`,`timestamp`,`subSectionList`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: HomeSectionEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.path)
        statement.bindText(3, entity.navName)
        statement.bindText(4, entity.name)
        // insertionOrder is an Int widened to Long for binding; getRecentSections narrows it back
        // with toInt.
        statement.bindLong(5, entity.insertionOrder.toLong())
        statement.bindLong(6, entity.timestamp)
        // The sub-section list is stored as JSON text. getRecentSections decodes it with
        // homeSubSectionFromJson.
        val _tmp: String = __converter.homeSubSectionToJson(entity.subSectionList)
        statement.bindText(7, _tmp)
      }
    }
  }

  public override suspend fun deleteAll(): Unit {
    val _stmtBlock: (SQLiteConnection) -> Unit = b@{ _connection ->
      val _sql: String = "DELETE FROM home_section"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // This deletes every row, so nothing needs binding.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
    return performSuspending(__db, false, true, _stmtBlock)
  }

  public override suspend fun insertAll(list: List<HomeSectionEntity>): Unit {
    val _stmtBlock: (SQLiteConnection) -> Unit = b@{ _connection ->
      __insertAdapterOfHomeSectionEntity.insert(_connection, list)
    }
    return performSuspending(__db, false, true, _stmtBlock)
  }

  public override suspend fun getRecentSections(cutoffTime: Long): List<HomeSectionEntity> {
    val _stmtBlock: (SQLiteConnection) -> List<HomeSectionEntity> = b@{ _connection ->
      val _sql: String = "SELECT * FROM home_section WHERE timestamp > ? - 86400000 ORDER BY insertionOrder"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, cutoffTime)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfNavName: Int = getColumnIndexOrThrow(_stmt, "navName")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfInsertionOrder: Int = getColumnIndexOrThrow(_stmt, "insertionOrder")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfSubSectionList: Int = getColumnIndexOrThrow(_stmt, "subSectionList")
        // The list stays empty when no row passes the filter.
        val _result: MutableList<HomeSectionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: HomeSectionEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPath: String
          _tmpPath = _stmt.getText(_columnIndexOfPath)
          val _tmpNavName: String
          _tmpNavName = _stmt.getText(_columnIndexOfNavName)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpInsertionOrder: Int
          // SQLite hands integers back as Long; toInt narrows the value to the entity's Int field.
          _tmpInsertionOrder = _stmt.getLong(_columnIndexOfInsertionOrder).toInt()
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSubSectionList)
          val _tmpSubSectionList = __converter.homeSubSectionFromJson(_tmp)
          _item = HomeSectionEntity(_tmpId, _tmpPath, _tmpNavName, _tmpName, _tmpInsertionOrder, _tmpTimestamp, _tmpSubSectionList)
          _result.add(_item)
        }
        return@b _result
      } finally {
        _stmt.close()
      }
    }
    // This read runs read-only, with no transaction.
    return performSuspending(__db, true, false, _stmtBlock)
  }

  public companion object {
    /**
     * Reports no converters to supply, since this class creates its own converter instance as a
     * field.
     */
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = kotlin.collections.emptyList()
  }
}
