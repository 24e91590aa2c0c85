/*
 * Reads and writes the signed-in user's session in the `user_session` table and visit dates in the
 * `user_visit` table through a Room database. Three read paths, two one-shot and one a Flow, turn
 * a session row into a UserSessionEntity with the same column-by-column mapping, and read nullable
 * columns only after an isNull check. Writes run in a transaction through three adapters built
 * once per instance: one inserts sessions with replacement, one updates a session by id and one
 * inserts visits. Because the Flow watches `user_session`, every insert, update or delete on that
 * table makes it emit again.
 */
package app.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.telravex.android.data.database.entity.UserSessionEntity
import com.telravex.android.data.database.entity.UserVisitEntity
import kotlinx.coroutines.flow.Flow

/**
 * State is the database plus the three adapter fields. The session mapping is repeated in three
 * query blocks, so a change to the `user_session` columns must be made in every read block and in
 * both session adapters.
 */
class UserSessionDao(private val database: RoomDatabase) : SessionDao {

    /**
     * Picks the row whose email sorts last in descending order and returns null when the table is
     * empty. It uses the same SQL as observeLatestSession, so the one-shot read and the Flow agree
     * on which row counts as latest.
     */
    override suspend fun getLatestSession(): UserSessionEntity? {
        return performSuspending(database, true, false) { connection ->
            val sql = "SELECT * FROM user_session order by email desc limit 1"
            val stmt = connection.prepare(sql)
            try {
                // All seventeen indices are resolved before stepping; if the result lacks any
                // named column, this throws instead of building a partial entity.
                val columnIndexId = getColumnIndexOrThrow(stmt, "id")
                val columnIndexEmail = getColumnIndexOrThrow(stmt, "email")
                val columnIndexName = getColumnIndexOrThrow(stmt, "name")
                val columnIndexLastName = getColumnIndexOrThrow(stmt, "lastName")
                val columnIndexDisplayName = getColumnIndexOrThrow(stmt, "displayName")
                val columnIndexSfdcId = getColumnIndexOrThrow(stmt, "sfdcId")
                val columnIndexCountryCode = getColumnIndexOrThrow(stmt, "countryCode")
                val columnIndexUserType = getColumnIndexOrThrow(stmt, "userType")
                val columnIndexSubscriptionProvider = getColumnIndexOrThrow(stmt, "subscriptionProvider")
                val columnIndexSubscriptionExpireTime = getColumnIndexOrThrow(stmt, "subscriptionExpireTime")
                val columnIndexCookie = getColumnIndexOrThrow(stmt, "cookie")
                val columnIndexBarchartJwt = getColumnIndexOrThrow(stmt, "barchartJwt")
                val columnIndexFinancialGoalsState = getColumnIndexOrThrow(stmt, "financialGoalsState")
                val columnIndexPostalCode = getColumnIndexOrThrow(stmt, "postalCode")
                val columnIndexSsvcs = getColumnIndexOrThrow(stmt, "ssvcs")
                val columnIndexLoginProvider = getColumnIndexOrThrow(stmt, "loginProvider")
                val columnIndexIsSubscriber = getColumnIndexOrThrow(stmt, "isSubscriber")
                val _result: UserSessionEntity?
                if (stmt.step()) {
                    val _tmpId: String
                    _tmpId = stmt.getText(columnIndexId)
                    val _tmpEmail: String
                    _tmpEmail = stmt.getText(columnIndexEmail)
                    val _tmpName: String
                    _tmpName = stmt.getText(columnIndexName)
                    val _tmpLastName: String
                    _tmpLastName = stmt.getText(columnIndexLastName)
                    val _tmpDisplayName: String
                    _tmpDisplayName = stmt.getText(columnIndexDisplayName)
                    val _tmpSfdcId: String
                    _tmpSfdcId = stmt.getText(columnIndexSfdcId)
                    val _tmpCountryCode: String
                    _tmpCountryCode = stmt.getText(columnIndexCountryCode)
                    val _tmpUserType: Int
                    // The column is read as a Long and narrowed with toInt, which keeps only the
                    // low 32 bits; financialGoalsState is read the same way.
                    _tmpUserType = stmt.getLong(columnIndexUserType).toInt()
                    val _tmpSubscriptionProvider: String?
                    if (stmt.isNull(columnIndexSubscriptionProvider)) {
                        _tmpSubscriptionProvider = null
                    } else {
                        _tmpSubscriptionProvider = stmt.getText(columnIndexSubscriptionProvider)
                    }
                    val _tmpSubscriptionExpireTime: Long
                    // Read without a null check, as are the other non-nullable columns in this
                    // block.
                    _tmpSubscriptionExpireTime = stmt.getLong(columnIndexSubscriptionExpireTime)
                    val _tmpCookie: String
                    _tmpCookie = stmt.getText(columnIndexCookie)
                    val _tmpBarchartJwt: String
                    _tmpBarchartJwt = stmt.getText(columnIndexBarchartJwt)
                    val _tmpFinancialGoalsState: Int
                    _tmpFinancialGoalsState = stmt.getLong(columnIndexFinancialGoalsState).toInt()
                    val _tmpPostalCode: String?
                    if (stmt.isNull(columnIndexPostalCode)) {
                        _tmpPostalCode = null
                    } else {
                        _tmpPostalCode = stmt.getText(columnIndexPostalCode)
                    }
                    val _tmpSsvcs: String?
                    if (stmt.isNull(columnIndexSsvcs)) {
                        _tmpSsvcs = null
                    } else {
                        _tmpSsvcs = stmt.getText(columnIndexSsvcs)
                    }
                    val _tmpLoginProvider: String
                    _tmpLoginProvider = stmt.getText(columnIndexLoginProvider)
                    val _tmpIsSubscriber: Boolean?
                    val _tmp: Int?
                    if (stmt.isNull(columnIndexIsSubscriber)) {
                        _tmp = null
                    } else {
                        _tmp = stmt.getLong(columnIndexIsSubscriber).toInt()
                    }
                    _tmpIsSubscriber = _tmp?.let { it != 0 }
                    _result = UserSessionEntity(
                        id = _tmpId,
                        email = _tmpEmail,
                        name = _tmpName,
                        lastName = _tmpLastName,
                        displayName = _tmpDisplayName,
                        sfdcId = _tmpSfdcId,
                        countryCode = _tmpCountryCode,
                        userType = _tmpUserType,
                        subscriptionProvider = _tmpSubscriptionProvider,
                        subscriptionExpireTime = _tmpSubscriptionExpireTime,
                        cookie = _tmpCookie,
                        barchartJwt = _tmpBarchartJwt,
                        financialGoalsState = _tmpFinancialGoalsState,
                        postalCode = _tmpPostalCode,
                        ssvcs = _tmpSsvcs,
                        loginProvider = _tmpLoginProvider,
                        isSubscriber = _tmpIsSubscriber,
                    )
                } else {
                    _result = null
                }
                _result
            } finally {
                // Runs whether a row was found, no row was found or the mapping threw.
                stmt.close()
            }
        }
    }

    /**
     * Looks up a session by id and returns null when no row matches. Only the first row that step
     * reaches is mapped, so this returns at most one entity.
     */
    override suspend fun getSessionById(id: String): UserSessionEntity? {
        return performSuspending(database, true, false) { connection ->
            val sql = "SELECT * FROM user_session WHERE id = ?"
            val stmt = connection.prepare(sql)
            try {
                // The id has to be bound to the single placeholder before the first step.
                stmt.bindText(1, id)
                val columnIndexId = getColumnIndexOrThrow(stmt, "id")
                val columnIndexEmail = getColumnIndexOrThrow(stmt, "email")
                val columnIndexName = getColumnIndexOrThrow(stmt, "name")
                val columnIndexLastName = getColumnIndexOrThrow(stmt, "lastName")
                val columnIndexDisplayName = getColumnIndexOrThrow(stmt, "displayName")
                val columnIndexSfdcId = getColumnIndexOrThrow(stmt, "sfdcId")
                val columnIndexCountryCode = getColumnIndexOrThrow(stmt, "countryCode")
                val columnIndexUserType = getColumnIndexOrThrow(stmt, "userType")
                val columnIndexSubscriptionProvider = getColumnIndexOrThrow(stmt, "subscriptionProvider")
                val columnIndexSubscriptionExpireTime = getColumnIndexOrThrow(stmt, "subscriptionExpireTime")
                val columnIndexCookie = getColumnIndexOrThrow(stmt, "cookie")
                val columnIndexBarchartJwt = getColumnIndexOrThrow(stmt, "barchartJwt")
                val columnIndexFinancialGoalsState = getColumnIndexOrThrow(stmt, "financialGoalsState")
                val columnIndexPostalCode = getColumnIndexOrThrow(stmt, "postalCode")
                val columnIndexSsvcs = getColumnIndexOrThrow(stmt, "ssvcs")
                val columnIndexLoginProvider = getColumnIndexOrThrow(stmt, "loginProvider")
                val columnIndexIsSubscriber = getColumnIndexOrThrow(stmt, "isSubscriber")
                val _result: UserSessionEntity?
                if (stmt.step()) {
                    val _tmpId: String
                    _tmpId = stmt.getText(columnIndexId)
                    val _tmpEmail: String
                    _tmpEmail = stmt.getText(columnIndexEmail)
                    val _tmpName: String
                    _tmpName = stmt.getText(columnIndexName)
                    val _tmpLastName: String
                    _tmpLastName = stmt.getText(columnIndexLastName)
                    val _tmpDisplayName: String
                    _tmpDisplayName = stmt.getText(columnIndexDisplayName)
                    val _tmpSfdcId: String
                    _tmpSfdcId = stmt.getText(columnIndexSfdcId)
                    val _tmpCountryCode: String
                    _tmpCountryCode = stmt.getText(columnIndexCountryCode)
                    val _tmpUserType: Int
                    _tmpUserType = stmt.getLong(columnIndexUserType).toInt()
                    val _tmpSubscriptionProvider: String?
                    if (stmt.isNull(columnIndexSubscriptionProvider)) {
                        _tmpSubscriptionProvider = null
                    } else {
                        _tmpSubscriptionProvider = stmt.getText(columnIndexSubscriptionProvider)
                    }
                    val _tmpSubscriptionExpireTime: Long
                    _tmpSubscriptionExpireTime = stmt.getLong(columnIndexSubscriptionExpireTime)
                    val _tmpCookie: String
                    _tmpCookie = stmt.getText(columnIndexCookie)
                    val _tmpBarchartJwt: String
                    _tmpBarchartJwt = stmt.getText(columnIndexBarchartJwt)
                    val _tmpFinancialGoalsState: Int
                    _tmpFinancialGoalsState = stmt.getLong(columnIndexFinancialGoalsState).toInt()
                    val _tmpPostalCode: String?
                    if (stmt.isNull(columnIndexPostalCode)) {
                        _tmpPostalCode = null
                    } else {
                        _tmpPostalCode = stmt.getText(columnIndexPostalCode)
                    }
                    val _tmpSsvcs: String?
                    if (stmt.isNull(columnIndexSsvcs)) {
                        _tmpSsvcs = null
                    } else {
                        _tmpSsvcs = stmt.getText(columnIndexSsvcs)
                    }
                    val _tmpLoginProvider: String
                    _tmpLoginProvider = stmt.getText(columnIndexLoginProvider)
                    val _tmpIsSubscriber: Boolean?
                    val _tmp: Int?
                    if (stmt.isNull(columnIndexIsSubscriber)) {
                        _tmp = null
                    } else {
                        _tmp = stmt.getLong(columnIndexIsSubscriber).toInt()
                    }
                    _tmpIsSubscriber = _tmp?.let { it != 0 }
                    _result = UserSessionEntity(
                        id = _tmpId,
                        email = _tmpEmail,
                        name = _tmpName,
                        lastName = _tmpLastName,
                        displayName = _tmpDisplayName,
                        sfdcId = _tmpSfdcId,
                        countryCode = _tmpCountryCode,
                        userType = _tmpUserType,
                        subscriptionProvider = _tmpSubscriptionProvider,
                        subscriptionExpireTime = _tmpSubscriptionExpireTime,
                        cookie = _tmpCookie,
                        barchartJwt = _tmpBarchartJwt,
                        financialGoalsState = _tmpFinancialGoalsState,
                        postalCode = _tmpPostalCode,
                        ssvcs = _tmpSsvcs,
                        loginProvider = _tmpLoginProvider,
                        isSubscriber = _tmpIsSubscriber,
                    )
                } else {
                    _result = null
                }
                _result
            } finally {
                stmt.close()
            }
        }
    }

    /**
     * The block runs once at collection and again each time Room reports that `user_session` has
     * changed, emitting the current latest row, or null after the table is emptied. Each emission
     * comes from a fresh statement, so a collector always receives a whole entity read in one
     * pass.
     */
    override fun observeLatestSession(): Flow<UserSessionEntity?> {
        return createFlow(database, false, arrayOf("user_session")) { connection ->
            val sql = "SELECT * FROM user_session order by email desc limit 1"
            // The statement is prepared on every re-run and closed in the finally block of that
            // same run, so it is never held between emissions.
            val stmt = connection.prepare(sql)
            try {
                val columnIndexId = getColumnIndexOrThrow(stmt, "id")
                val columnIndexEmail = getColumnIndexOrThrow(stmt, "email")
                val columnIndexName = getColumnIndexOrThrow(stmt, "name")
                val columnIndexLastName = getColumnIndexOrThrow(stmt, "lastName")
                val columnIndexDisplayName = getColumnIndexOrThrow(stmt, "displayName")
                val columnIndexSfdcId = getColumnIndexOrThrow(stmt, "sfdcId")
                val columnIndexCountryCode = getColumnIndexOrThrow(stmt, "countryCode")
                val columnIndexUserType = getColumnIndexOrThrow(stmt, "userType")
                val columnIndexSubscriptionProvider = getColumnIndexOrThrow(stmt, "subscriptionProvider")
                val columnIndexSubscriptionExpireTime = getColumnIndexOrThrow(stmt, "subscriptionExpireTime")
                val columnIndexCookie = getColumnIndexOrThrow(stmt, "cookie")
                val columnIndexBarchartJwt = getColumnIndexOrThrow(stmt, "barchartJwt")
                val columnIndexFinancialGoalsState = getColumnIndexOrThrow(stmt, "financialGoalsState")
                val columnIndexPostalCode = getColumnIndexOrThrow(stmt, "postalCode")
                val columnIndexSsvcs = getColumnIndexOrThrow(stmt, "ssvcs")
                val columnIndexLoginProvider = getColumnIndexOrThrow(stmt, "loginProvider")
                val columnIndexIsSubscriber = getColumnIndexOrThrow(stmt, "isSubscriber")
                val _result: UserSessionEntity?
                if (stmt.step()) {
                    val _tmpId: String
                    _tmpId = stmt.getText(columnIndexId)
                    val _tmpEmail: String
                    _tmpEmail = stmt.getText(columnIndexEmail)
                    val _tmpName: String
                    _tmpName = stmt.getText(columnIndexName)
                    val _tmpLastName: String
                    _tmpLastName = stmt.getText(columnIndexLastName)
                    val _tmpDisplayName: String
                    _tmpDisplayName = stmt.getText(columnIndexDisplayName)
                    val _tmpSfdcId: String
                    _tmpSfdcId = stmt.getText(columnIndexSfdcId)
                    val _tmpCountryCode: String
                    _tmpCountryCode = stmt.getText(columnIndexCountryCode)
                    val _tmpUserType: Int
                    _tmpUserType = stmt.getLong(columnIndexUserType).toInt()
                    val _tmpSubscriptionProvider: String?
                    if (stmt.isNull(columnIndexSubscriptionProvider)) {
                        _tmpSubscriptionProvider = null
                    } else {
                        _tmpSubscriptionProvider = stmt.getText(columnIndexSubscriptionProvider)
                    }
                    val _tmpSubscriptionExpireTime: Long
                    _tmpSubscriptionExpireTime = stmt.getLong(columnIndexSubscriptionExpireTime)
                    val _tmpCookie: String
                    _tmpCookie = stmt.getText(columnIndexCookie)
                    val _tmpBarchartJwt: String
                    _tmpBarchartJwt = stmt.getText(columnIndexBarchartJwt)
                    val _tmpFinancialGoalsState: Int
                    _tmpFinancialGoalsState = stmt.getLong(columnIndexFinancialGoalsState).toInt()
                    val _tmpPostalCode: String?
                    if (stmt.isNull(columnIndexPostalCode)) {
                        _tmpPostalCode = null
                    } else {
                        _tmpPostalCode = stmt.getText(columnIndexPostalCode)
                    }
                    val _tmpSsvcs: String?
                    if (stmt.isNull(columnIndexSsvcs)) {
                        _tmpSsvcs = null
                    } else {
                        _tmpSsvcs = stmt.getText(columnIndexSsvcs)
                    }
                    val _tmpLoginProvider: String
                    _tmpLoginProvider = stmt.getText(columnIndexLoginProvider)
                    val _tmpIsSubscriber: Boolean?
                    val _tmp: Int?
                    if (stmt.isNull(columnIndexIsSubscriber)) {
                        _tmp = null
                    } else {
                        _tmp = stmt.getLong(columnIndexIsSubscriber).toInt()
                    }
                    _tmpIsSubscriber = _tmp?.let { it != 0 }
                    _result = UserSessionEntity(
                        id = _tmpId,
                        email = _tmpEmail,
                        name = _tmpName,
                        lastName = _tmpLastName,
                        displayName = _tmpDisplayName,
                        sfdcId = _tmpSfdcId,
                        countryCode = _tmpCountryCode,
                        userType = _tmpUserType,
                        subscriptionProvider = _tmpSubscriptionProvider,
                        subscriptionExpireTime = _tmpSubscriptionExpireTime,
                        cookie = _tmpCookie,
                        barchartJwt = _tmpBarchartJwt,
                        financialGoalsState = _tmpFinancialGoalsState,
                        postalCode = _tmpPostalCode,
                        ssvcs = _tmpSsvcs,
                        loginProvider = _tmpLoginProvider,
                        isSubscriber = _tmpIsSubscriber,
                    )
                } else {
                    _result = null
                }
                _result
            } finally {
                stmt.close()
            }
        }
    }

    /**
     * The adapter binds all seventeen columns; a row that clashes on a key or unique constraint
     * replaces the existing one, which also makes observeLatestSession emit.
     */
    override suspend fun insertSession(session: UserSessionEntity) {
        performSuspending(database, false, true) { _connection ->
            __insertAdapterOfUserSessionEntity.insert(_connection, session)
        }
    }

    /**
     * handle binds the entity, including its id as the WHERE value, and executes the update; if no
     * row has that id, nothing changes and no error is raised.
     */
    override suspend fun updateSession(session: UserSessionEntity) {
        performSuspending(database, false, true) { _connection ->
            __updateAdapterOfUserSessionEntity.handle(_connection, session)
        }
    }

    /**
     * Empties the table without a WHERE clause; after this, getLatestSession returns null and
     * observeLatestSession emits null.
     */
    override suspend fun deleteAllSessions() {
        performSuspending(database, false, true) { _connection ->
            val sql = "DELETE FROM user_session"
            val stmt = _connection.prepare(sql)
            try {
                stmt.step()
            } finally {
                stmt.close()
            }
        }
    }

    /**
     * Returns every visit whose date is strictly greater than the argument minus 28. For example,
     * date 100 returns rows with date 73 or more and excludes 72. With no ORDER BY, the list order
     * is whatever SQLite yields, and no match gives an empty list.
     */
    override suspend fun getVisitsSince(date: Long): List<UserVisitEntity> {
        return performSuspending(database, true, false) { connection ->
            val sql = "Select * From user_visit where  date > (? - 28)"
            val stmt = connection.prepare(sql)
            try {
                var _argIndex = 1
                // Bound as a Long; the subtraction is done by SQLite, so the argument is passed
                // through unchanged.
                stmt.bindLong(_argIndex, date)
                val columnIndexDate = getColumnIndexOrThrow(stmt, "date")
                val _result: MutableList<UserVisitEntity> = mutableListOf()
                while (stmt.step()) {
                    val _item: UserVisitEntity
                    val _tmpDate: Long
                    _tmpDate = stmt.getLong(columnIndexDate)
                    // Each row carries only its date column.
                    _item = UserVisitEntity(date = _tmpDate)
                    _result.add(_item)
                }
                _result
            } finally {
                stmt.close()
            }
        }
    }

    /**
     * Runs in a write transaction; a visit that clashes with an existing row on a table constraint
     * replaces it rather than failing.
     */
    override suspend fun insertVisit(visit: UserVisitEntity) {
        performSuspending(database, false, true) { _connection ->
            __insertAdapterOfUserVisitEntity.insert(_connection, visit)
        }
    }

    companion object {
        /**
         * Returns a new empty list of class references on each call.
         */
        fun getEmptyList() = emptyList<kotlin.reflect.KClass<*>>()
    }

    /**
     * The seventeen placeholders follow the column list in createQuery, and bind fills them by
     * those numbers, so the two must change together.
     */
    private val __insertAdapterOfUserSessionEntity: EntityInsertAdapter<UserSessionEntity> =
        object : EntityInsertAdapter<UserSessionEntity>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `user_session` (`id`,`email`,`name`,`lastName`,`displayName`,`sfdcId`,`countryCode`,`userType`,`subscriptionProvider`,`subscriptionExpireTime`,`cookie`,`barchartJwt`,`financialGoalsState`,`postalCode`,`ssvcs`,`loginProvider`,`isSubscriber`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: UserSessionEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.email)
                statement.bindText(3, entity.name)
                statement.bindText(4, entity.lastName)
                statement.bindText(5, entity.displayName)
                statement.bindText(6, entity.sfdcId)
                statement.bindText(7, entity.countryCode)
                statement.bindLong(8, entity.userType.toLong())
                // A null value is stored as NULL, which the read blocks turn back into null
                // through their isNull checks; postalCode and ssvcs follow the same rule.
                if (entity.subscriptionProvider == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, entity.subscriptionProvider)
                }
                statement.bindLong(10, entity.subscriptionExpireTime)
                statement.bindText(11, entity.cookie)
                statement.bindText(12, entity.barchartJwt)
                statement.bindLong(13, entity.financialGoalsState.toLong())
                if (entity.postalCode == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, entity.postalCode)
                }
                if (entity.ssvcs == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, entity.ssvcs)
                }
                statement.bindText(16, entity.loginProvider)
                // Maps true to 1, false to 0 and null to null, so stored values round-trip through
                // the three-state read in the query blocks.
                val _tmp: Int? = entity.isSubscriber?.let { if (it) 1 else 0 }
                if (_tmp == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindLong(17, _tmp.toLong())
                }
            }
        }

    /**
     * The insert writes a single column and replaces any row it clashes with under a table
     * constraint.
     */
    private val __insertAdapterOfUserVisitEntity: EntityInsertAdapter<UserVisitEntity> =
        object : EntityInsertAdapter<UserVisitEntity>() {
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `user_visit` (`date`) VALUES (?)"

            protected override fun bind(statement: SQLiteStatement, entity: UserVisitEntity) {
                statement.bindLong(1, entity.date)
            }
        }

    /**
     * UPDATE OR ABORT stops the statement when a constraint is violated, so a clash leaves the row
     * unchanged instead of replacing another row. There are eighteen placeholders: seventeen for
     * SET in column order and one for the WHERE id.
     */
    private val __updateAdapterOfUserSessionEntity: EntityDeleteOrUpdateAdapter<UserSessionEntity> =
        object : EntityDeleteOrUpdateAdapter<UserSessionEntity>() {
            protected override fun createQuery(): String =
                "UPDATE OR ABORT `user_session` SET `id` = ?,`email` = ?,`name` = ?,`lastName` = ?,`displayName` = ?,`sfdcId` = ?,`countryCode` = ?,`userType` = ?,`subscriptionProvider` = ?,`subscriptionExpireTime` = ?,`cookie` = ?,`barchartJwt` = ?,`financialGoalsState` = ?,`postalCode` = ?,`ssvcs` = ?,`loginProvider` = ?,`isSubscriber` = ? WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: UserSessionEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.email)
                statement.bindText(3, entity.name)
                statement.bindText(4, entity.lastName)
                statement.bindText(5, entity.displayName)
                statement.bindText(6, entity.sfdcId)
                statement.bindText(7, entity.countryCode)
                statement.bindLong(8, entity.userType.toLong())
                if (entity.subscriptionProvider == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, entity.subscriptionProvider)
                }
                statement.bindLong(10, entity.subscriptionExpireTime)
                statement.bindText(11, entity.cookie)
                statement.bindText(12, entity.barchartJwt)
                statement.bindLong(13, entity.financialGoalsState.toLong())
                if (entity.postalCode == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, entity.postalCode)
                }
                if (entity.ssvcs == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, entity.ssvcs)
                }
                statement.bindText(16, entity.loginProvider)
                val _tmp: Int? = entity.isSubscriber?.let { if (it) 1 else 0 }
                if (_tmp == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindLong(17, _tmp.toLong())
                }
                // The WHERE placeholder gets the same id that was set at position 1, so the row is
                // found by the entity's own id and an update cannot change a session's id.
                statement.bindText(18, entity.id)
            }
        }
}
