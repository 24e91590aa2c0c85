/*
 * Stores one list of followed topics per user id in following_topics, with the list serialised to
 * JSON text. Each method wraps its SQL in a block and hands it to performSuspending, which runs it
 * on a database connection from a coroutine. Writes run inside a transaction, and the read runs
 * read-only without one. insert and getByUserId share one TopicEntityConverter, so the JSON that
 * topicsToJson writes is what topicsFromJson must parse. Every prepared statement is closed in a
 * finally block, even when a step throws.
 */
package app.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.telravex.android.data.database.converters.TopicEntityConverter
import com.telravex.android.data.database.entity.FollowingTopicsEntity

public class FollowingTopicsDaoImpl(
  __db: RoomDatabase,
) : FollowingTopicsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfFollowingTopicsEntity: EntityInsertAdapter<FollowingTopicsEntity>

  /**
   * This one instance serves both the insert adapter's bind and the decoding in getByUserId.
   */
  private val __converter: TopicEntityConverter = TopicEntityConverter()

  init {
    this.__db = __db
    this.__insertAdapterOfFollowingTopicsEntity = object :
        EntityInsertAdapter<FollowingTopicsEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `following_topics` (`userId`,`topics`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FollowingTopicsEntity) {
        statement.bindText(1, entity.userId)
        val _tmp: String = __converter.topicsToJson(entity.topics)
        statement.bindText(2, _tmp)
      }
    }
  }

  public override suspend fun deleteByUserId(userId: String): Unit {
    val _stmtBlock: (SQLiteConnection) -> Unit = b@{ _connection ->
      val _sql: String = "DELETE FROM following_topics where userId = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        // One step runs the delete; when no row matches, nothing changes and no error is raised.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
    // The arguments false, true mean the block is not read-only and runs inside a transaction.
    return performSuspending(__db, false, true, _stmtBlock)
  }

  public override suspend fun getByUserId(userId: String): FollowingTopicsEntity? {
    val _stmtBlock: (SQLiteConnection) -> FollowingTopicsEntity? = b@{ _connection ->
      val _sql: String = "SELECT * FROM following_topics where userId= ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        // Columns are looked up by name, and the lookup throws if the result lacks that column.
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTopics: Int = getColumnIndexOrThrow(_stmt, "topics")
        val _result: FollowingTopicsEntity?
        if (_stmt.step()) {
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfTopics)
          val _tmpTopics = __converter.topicsFromJson(_tmp)
          _result = FollowingTopicsEntity(_tmpUserId, _tmpTopics)
        } else {
          _result = null
        }
        return@b _result
      } finally {
        _stmt.close()
      }
    }
    // This read runs read-only and outside a transaction.
    return performSuspending(__db, true, false, _stmtBlock)
  }

  public override suspend fun insert(entity: FollowingTopicsEntity): Unit {
    val _stmtBlock: (SQLiteConnection) -> Unit = b@{ _connection ->
      __insertAdapterOfFollowingTopicsEntity.insert(_connection, entity)
    }
    return performSuspending(__db, false, true, _stmtBlock)
  }

  public companion object {
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = kotlin.collections.emptyList()
  }
}
