/*
 * Stores, lists, marks and deletes alert rows in the `alerts` table through a Room database,
 * preparing plain SQLite statements on the connection that performSuspending lends each call.
 * Writes run writable inside a transaction and reads run read-only outside one, so a read never
 * sees half of a write. getAlerts maps every column back into an AlertsEntity, storing isRead as
 * an integer, and insertAlert goes through a single insert adapter held for the life of the
 * object. Apart from the database and that adapter, no state is shared between calls, so the
 * methods can be called in any order.
 */
package app.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.telravex.android.data.database.entity.AlertsEntity

/**
 * Each method prepares its own statement and closes it in a finally block, so a failed call leaves
 * no open statement behind.
 */
class AlertsDao2(private val database: RoomDatabase) : AlertsDao {

    /**
     * The adapter binds all twelve columns; if the new row clashes with an existing row on a key
     * or unique constraint, the old row is replaced rather than an error being raised.
     */
    override suspend fun insertAlert(alert: AlertsEntity) {
        performSuspending(database, false, true) { _connection ->
            __insertAdapterOfAlertsEntity.insert(_connection, alert)
        }
    }

    override suspend fun getAlerts(): List<AlertsEntity> {
        // Reads the whole table newest first, so index 0 holds the largest timestamp; an empty
        // table yields an empty list, not null.
        return performSuspending(database, true, false) { connection ->
            val sql = "SELECT * FROM alerts ORDER BY timestamp DESC"
            val stmt = connection.prepare(sql)
            try {
                // Column indices are looked up by name once, before stepping, and reused for every
                // row; if any named column is missing from the result, this throws before any row
                // is read.
                val columnIndexAlertId = getColumnIndexOrThrow(stmt, "alertId")
                val columnIndexId = getColumnIndexOrThrow(stmt, "id")
                val columnIndexHeadline = getColumnIndexOrThrow(stmt, "headline")
                val columnIndexAlert = getColumnIndexOrThrow(stmt, "alert")
                val columnIndexType = getColumnIndexOrThrow(stmt, "type")
                val columnIndexImageUrl = getColumnIndexOrThrow(stmt, "imageUrl")
                val columnIndexTimestamp = getColumnIndexOrThrow(stmt, "timestamp")
                val columnIndexKicker = getColumnIndexOrThrow(stmt, "kicker")
                val columnIndexAlertArticleType = getColumnIndexOrThrow(stmt, "alertArticleType")
                val columnIndexPushIconImageUrl = getColumnIndexOrThrow(stmt, "pushIconImageUrl")
                val columnIndexStoryUrl = getColumnIndexOrThrow(stmt, "storyUrl")
                val columnIndexIsRead = getColumnIndexOrThrow(stmt, "isRead")
                val _result: MutableList<AlertsEntity> = mutableListOf()
                while (stmt.step()) {
                    val _item: AlertsEntity
                    val _tmpAlertId: String
                    // These text columns are read without an isNull check, so the mapping treats
                    // them as always holding a value.
                    _tmpAlertId = stmt.getText(columnIndexAlertId)
                    val _tmpId: String
                    _tmpId = stmt.getText(columnIndexId)
                    val _tmpHeadline: String
                    _tmpHeadline = stmt.getText(columnIndexHeadline)
                    val _tmpAlert: String
                    _tmpAlert = stmt.getText(columnIndexAlert)
                    val _tmpType: String
                    _tmpType = stmt.getText(columnIndexType)
                    val _tmpImageUrl: String
                    _tmpImageUrl = stmt.getText(columnIndexImageUrl)
                    val _tmpTimestamp: Long
                    _tmpTimestamp = stmt.getLong(columnIndexTimestamp)
                    val _tmpKicker: String
                    _tmpKicker = stmt.getText(columnIndexKicker)
                    val _tmpAlertArticleType: String
                    _tmpAlertArticleType = stmt.getText(columnIndexAlertArticleType)
                    val _tmpPushIconImageUrl: String
                    _tmpPushIconImageUrl = stmt.getText(columnIndexPushIconImageUrl)
                    val _tmpStoryUrl: String
                    _tmpStoryUrl = stmt.getText(columnIndexStoryUrl)
                    val _tmpIsRead: Boolean
                    val _tmp: Int
                    // isRead is stored as an integer: 0 maps to false and any other value, such as
                    // 1, maps to true.
                    _tmp = stmt.getLong(columnIndexIsRead).toInt()
                    _tmpIsRead = _tmp != 0
                    _item = AlertsEntity(
                        alertId = _tmpAlertId,
                        id = _tmpId,
                        headline = _tmpHeadline,
                        alert = _tmpAlert,
                        type = _tmpType,
                        imageUrl = _tmpImageUrl,
                        timestamp = _tmpTimestamp,
                        kicker = _tmpKicker,
                        alertArticleType = _tmpAlertArticleType,
                        pushIconImageUrl = _tmpPushIconImageUrl,
                        storyUrl = _tmpStoryUrl,
                        isRead = _tmpIsRead,
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing here runs even when a column lookup or a row read throws.
                stmt.close()
            }
        }
    }

    // The same value is matched against both the alert id and the story URL.
    override suspend fun updateReadState(alertId: String) {
        performSuspending(database, false, true) { _connection ->
            val sql = "UPDATE alerts SET isRead = 1 WHERE alertId = ? OR storyUrl = ?"
            val stmt = _connection.prepare(sql)
            try {
                var _argIndex = 1
                stmt.bindText(_argIndex, alertId)
                _argIndex = 2
                stmt.bindText(_argIndex, alertId)
                // A single step runs the update; when neither condition matches any row, the table
                // is unchanged and no error is raised.
                stmt.step()
            } finally {
                stmt.close()
            }
        }
    }

    // Removes alerts more than one day older than the given time.
    override suspend fun deleteOlderAlerts(cutUpTime: Long) {
        performSuspending(database, false, true) { _connection ->
            val sql = "DELETE FROM alerts WHERE timestamp < ? - 86400000"
            val stmt = _connection.prepare(sql)
            try {
                var _argIndex = 1
                stmt.bindLong(_argIndex, cutUpTime)
                stmt.step()
            } finally {
                stmt.close()
            }
        }
    }

    override suspend fun deleteAlert(alertId: String) {
        performSuspending(database, false, true) { _connection ->
            val sql = "DELETE FROM alerts WHERE alertId = ?"
            val stmt = _connection.prepare(sql)
            try {
                stmt.bindText(1, alertId)
                stmt.step()
            } finally {
                stmt.close()
            }
        }
    }

    companion object {
        /**
         * Returns a new empty list of class references each time it is called.
         */
        fun getEmptyList() = emptyList<kotlin.reflect.KClass<*>>()
    }

    /**
     * The column order in createQuery fixes the placeholder numbers used in bind, so adding or
     * moving a column means changing both in step.
     */
    private val __insertAdapterOfAlertsEntity: EntityInsertAdapter<AlertsEntity> =
        object : EntityInsertAdapter<AlertsEntity>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `alerts` (`alertId`,`id`,`headline`,`alert`,`type`,`imageUrl`,`timestamp`,`kicker`,`alertArticleType`,`pushIconImageUrl`,`storyUrl`,`isRead`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: AlertsEntity) {
                statement.bindText(1, entity.alertId)
                statement.bindText(2, entity.id)
                statement.bindText(3, entity.headline)
                statement.bindText(4, entity.alert)
                statement.bindText(5, entity.type)
                statement.bindText(6, entity.imageUrl)
                statement.bindLong(7, entity.timestamp)
                statement.bindText(8, entity.kicker)
                statement.bindText(9, entity.alertArticleType)
                statement.bindText(10, entity.pushIconImageUrl)
                statement.bindText(11, entity.storyUrl)
                // Written as 1 or 0, which getAlerts reads back with the != 0 test.
                statement.bindLong(12, if (entity.isRead) 1 else 0)
            }
        }
}
