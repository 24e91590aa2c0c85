/*
 * Implements the abstract Room database by describing its schema and handing out DAO instances.
 * createOpenDelegate returns an object that Room uses whenever the file is opened: it creates the
 * eight tables and records the identity hash, drops them when asked, and in onValidateSchema
 * checks that every table on disk matches the expected columns. The same eight table names recur
 * in createAllTables, dropAllTables, onValidateSchema, clearAllTables and
 * createInvalidationTracker, so a schema change has to be made in all of them together. DAO
 * implementations are built lazily with this database as their argument, and
 * getRequiredTypeConverterClasses reports which converter classes each DAO needs.
 */
package com.telravex.android.data.database

import app.database.dao.AlertsDao
import app.database.dao.AlertsDao2
import app.database.dao.FinancialGoalDao
import app.database.dao.FinancialGoalDaoImpl
import app.database.dao.FollowingTopicsDao
import app.database.dao.FollowingTopicsDaoImpl
import app.database.dao.HomeSectionDao
import app.database.dao.HomeSectionDaoImpl
import app.database.dao.UserSessionDao
import app.database.dao.SessionDao
import app.database.dao.WatchlistDetailDao
import app.database.dao.WatchlistDetailDaoImpl
import kotlin.reflect.KClass
import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Every DAO implementation below receives this instance as its only constructor argument, so all
 * of them work against the same database object.
 */
class TgamDatabase_Impl : TgamDatabase() {
  /**
   * Kotlin's lazy uses synchronized initialization by default, so each DAO is constructed at most
   * once, on the first read of its getter further down, even when several threads read it at the
   * same moment; every later read returns that same instance.
   */
  private val homeSectionLazy: Lazy<HomeSectionDao> = lazy {
    HomeSectionDaoImpl(this)
  }

  /**
   * The SessionDao handed out by userSessionDao is a UserSessionDao instance, and
   * getRequiredTypeConverterClasses registers that same class under the SessionDao::class key.
   */
  private val userSessionLazy: Lazy<SessionDao> = lazy {
    UserSessionDao(this)
  }

  private val financialGoalLazy: Lazy<FinancialGoalDao> = lazy {
    FinancialGoalDaoImpl(this)
  }

  /**
   * Backs the topicDao property, whose declared type is WatchlistDetailDao.
   */
  private val topicLazy: Lazy<WatchlistDetailDao> = lazy {
    WatchlistDetailDaoImpl(this)
  }

  /**
   * alertsDao returns an AlertsDao2, and the converter map below also reads AlertsDao2 for the
   * AlertsDao key, so the two places have to change together.
   */
  private val alertsLazy: Lazy<AlertsDao> = lazy {
    AlertsDao2(this)
  }

  private val followingTopicsLazy: Lazy<FollowingTopicsDao> = lazy {
    FollowingTopicsDaoImpl(this)
  }

  /**
   * Room calls this when opening the database to obtain the hooks that create, drop, validate and
   * prepare migration of the schema; each call builds a new delegate object.
   */
  public override fun createOpenDelegate(): RoomOpenDelegate {
    // The arguments are the schema version 8 and two identity hashes; the first must equal the
    // hash that createAllTables writes into room_master_table, because Room compares the stored
    // hash with this one on open to detect a schema that changed without a version bump.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(8,
        "331ca24123cf463bb114d024c4b073b2", "168b4bf595aed51bc09c94be0d9b57ec") {
      // Room runs this to build a fresh schema; IF NOT EXISTS turns each statement into a no-op
      // for a table that is already present, so a rerun does not fail on existing tables.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Column types and NOT NULL flags here must agree with the TableInfo entries in
        // onValidateSchema; for example subSectionList is TEXT NOT NULL here and is declared there
        // with notNull true, so changing only one side makes validation fail.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `home_section` (`id` TEXT NOT NULL, `path` TEXT NOT NULL, `navName` TEXT NOT NULL, `name` TEXT NOT NULL, `insertionOrder` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `subSectionList` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // subscriptionProvider, postalCode, ssvcs and isSubscriber are the only user_session
        // columns without NOT NULL, which is why their TableInfo.Column entries pass false as the
        // third argument.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_session` (`id` TEXT NOT NULL, `email` TEXT NOT NULL, `name` TEXT NOT NULL, `lastName` TEXT NOT NULL, `displayName` TEXT NOT NULL, `sfdcId` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `userType` INTEGER NOT NULL, `subscriptionProvider` TEXT, `subscriptionExpireTime` INTEGER NOT NULL, `cookie` TEXT NOT NULL, `barchartJwt` TEXT NOT NULL, `financialGoalsState` INTEGER NOT NULL, `postalCode` TEXT, `ssvcs` TEXT, `loginProvider` TEXT NOT NULL, `isSubscriber` INTEGER, PRIMARY KEY(`id`))")
        // The only column is also the primary key, so a second row with the same date is rejected
        // unless the insert uses a conflict strategy.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_visit` (`date` INTEGER NOT NULL, PRIMARY KEY(`date`))")
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the row with
        // the highest id is deleted; primaryKey in TopicEntity behaves the same way.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `financial_goal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `goalId` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `watchlist_detail_cache` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `tgamName` TEXT, `entries` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // The primary key is alertId, not id, so two rows may share an id as long as their alertId
        // values differ.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `alerts` (`alertId` TEXT NOT NULL, `id` TEXT NOT NULL, `headline` TEXT NOT NULL, `alert` TEXT NOT NULL, `type` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `kicker` TEXT NOT NULL, `alertArticleType` TEXT NOT NULL, `pushIconImageUrl` TEXT NOT NULL, `storyUrl` TEXT NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`alertId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `following_topics` (`userId` TEXT NOT NULL, `topics` TEXT NOT NULL, PRIMARY KEY(`userId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TopicEntity` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `slug` TEXT NOT NULL, `isAuthorTopic` INTEGER NOT NULL)")
        // room_master_table holds the identity hash; it is created here but is not listed in
        // dropAllTables, clearAllTables or the invalidation tracker.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row with id 42 and overwrites any earlier hash; the
        // value must stay equal to the identity hash passed to RoomOpenDelegate above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '331ca24123cf463bb114d024c4b073b2')")
      }

      // Drops the same eight tables that createAllTables creates; no table declares foreign keys
      // (every _foreignKeys set in onValidateSchema is empty), so the drop order has no effect.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `home_section`")
        connection.execSQL("DROP TABLE IF EXISTS `user_session`")
        connection.execSQL("DROP TABLE IF EXISTS `user_visit`")
        connection.execSQL("DROP TABLE IF EXISTS `financial_goal`")
        connection.execSQL("DROP TABLE IF EXISTS `watchlist_detail_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `alerts`")
        connection.execSQL("DROP TABLE IF EXISTS `following_topics`")
        connection.execSQL("DROP TABLE IF EXISTS `TopicEntity`")
      }

      // Sets up the invalidation tracker on each open so that observers of the tables listed in
      // createInvalidationTracker can be told about writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Nothing runs after creation, so a new database starts with empty tables and no seed rows.
      public override fun onCreate(connection: SQLiteConnection): Unit = Unit

      // Removes any FTS content-sync triggers before a migration; none of the tables created here
      // is an FTS table, which is also why the shadow-table map in createInvalidationTracker is
      // empty.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit = dropFtsSyncTriggers(connection)

      // Nothing is restored or adjusted after a migration.
      public override fun onPostMigrate(connection: SQLiteConnection): Unit = Unit

      // Compares each table's expected columns with the value TableInfo.read returns for that table on
      // this connection. At the first table that differs, it returns false with both descriptions
      // in the message, and the tables after it are not checked.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Each key is the column name and must match the name given inside its TableInfo.Column,
        // since the expected and found descriptions are compared column by column.
        val _columnsHomeSection: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments start with name, SQL type, notNull and position in the primary key, 1
        // for the single key column and 0 for the rest; here id is TEXT, required and first in the
        // key, matching PRIMARY KEY(`id`) in createAllTables.
        _columnsHomeSection.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsHomeSection.put("path", TableInfo.Column("path", "TEXT", true, 0, null, 1))
        _columnsHomeSection.put("navName", TableInfo.Column("navName", "TEXT", true, 0, null, 1))
        _columnsHomeSection.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsHomeSection.put("insertionOrder", TableInfo.Column("insertionOrder", "INTEGER",
            true, 0, null, 1))
        _columnsHomeSection.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, 1))
        _columnsHomeSection.put("subSectionList", TableInfo.Column("subSectionList", "TEXT", true, 0,
            null, 1))
        // The expected table has no foreign keys and no indices, matching createAllTables, which
        // declares neither for any table.
        val _foreignKeysHomeSection: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHomeSection: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHomeSection: TableInfo = TableInfo("home_section", _columnsHomeSection,
            _foreignKeysHomeSection, _indicesHomeSection)
        // TableInfo.read builds the same kind of description from the table as it exists on this
        // connection, so the comparison below catches a column that a migration added, removed,
        // retyped or made nullable.
        val _existingHomeSection: TableInfo = TableInfo.read(connection, "home_section")
        if (!_infoHomeSection.equals(_existingHomeSection)) {
          return RoomOpenDelegate.ValidationResult(false,
              "home_section(com.telravex.android.data.database.entity.HomeSectionEntity).\n Expected:\n" +
              _infoHomeSection + "\n Found:\n" + _existingHomeSection)
        }
        val _columnsUserSession: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserSession.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsUserSession.put("email", TableInfo.Column("email", "TEXT", true, 0, null, 1))
        _columnsUserSession.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsUserSession.put("lastName", TableInfo.Column("lastName", "TEXT", true, 0, null, 1))
        _columnsUserSession.put("displayName", TableInfo.Column("displayName", "TEXT", true, 0, null, 1))
        _columnsUserSession.put("sfdcId", TableInfo.Column("sfdcId", "TEXT", true, 0, null, 1))
        _columnsUserSession.put("countryCode", TableInfo.Column("countryCode", "TEXT", true, 0, null, 1))
        _columnsUserSession.put("userType", TableInfo.Column("userType", "INTEGER", true, 0, null, 1))
        // Third argument false: the column was created without NOT NULL, so rows may hold NULL
        // here.
        _columnsUserSession.put("subscriptionProvider", TableInfo.Column("subscriptionProvider",
            "TEXT", false, 0, null, 1))
        _columnsUserSession.put("subscriptionExpireTime", TableInfo.Column("subscriptionExpireTime",
            "INTEGER", true, 0, null, 1))
        _columnsUserSession.put("cookie", TableInfo.Column("cookie", "TEXT", true, 0, null, 1))
        _columnsUserSession.put("barchartJwt", TableInfo.Column("barchartJwt", "TEXT", true, 0, null, 1))
        _columnsUserSession.put("financialGoalsState", TableInfo.Column("financialGoalsState",
            "INTEGER", true, 0, null, 1))
        _columnsUserSession.put("postalCode", TableInfo.Column("postalCode", "TEXT", false, 0, null, 1))
        _columnsUserSession.put("ssvcs", TableInfo.Column("ssvcs", "TEXT", false, 0, null, 1))
        _columnsUserSession.put("loginProvider", TableInfo.Column("loginProvider", "TEXT", true, 0,
            null, 1))
        // A nullable INTEGER, so unlike userType and financialGoalsState a row may hold no value
        // at all in this column.
        _columnsUserSession.put("isSubscriber", TableInfo.Column("isSubscriber", "INTEGER", false, 0,
            null, 1))
        val _foreignKeysUserSession: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserSession: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserSession: TableInfo = TableInfo("user_session", _columnsUserSession,
            _foreignKeysUserSession, _indicesUserSession)
        val _existingUserSession: TableInfo = TableInfo.read(connection, "user_session")
        if (!_infoUserSession.equals(_existingUserSession)) {
          return RoomOpenDelegate.ValidationResult(false,
              "user_session(com.telravex.android.data.database.entity.UserSessionEntity).\n Expected:\n" +
              _infoUserSession + "\n Found:\n" + _existingUserSession)
        }
        val _columnsUserVisit: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The single column is also the whole primary key, hence position 1.
        _columnsUserVisit.put("date", TableInfo.Column("date", "INTEGER", true, 1, null, 1))
        val _foreignKeysUserVisit: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserVisit: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserVisit: TableInfo = TableInfo("user_visit", _columnsUserVisit,
            _foreignKeysUserVisit, _indicesUserVisit)
        val _existingUserVisit: TableInfo = TableInfo.read(connection, "user_visit")
        if (!_infoUserVisit.equals(_existingUserVisit)) {
          return RoomOpenDelegate.ValidationResult(false,
              "user_visit(com.telravex.android.data.database.entity.UserVisitEntity).\n Expected:\n" +
              _infoUserVisit + "\n Found:\n" + _existingUserVisit)
        }
        val _columnsFinancialGoal: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFinancialGoal.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsFinancialGoal.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null, 1))
        _columnsFinancialGoal.put("goalId", TableInfo.Column("goalId", "TEXT", true, 0, null, 1))
        val _foreignKeysFinancialGoal: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFinancialGoal: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFinancialGoal: TableInfo = TableInfo("financial_goal", _columnsFinancialGoal,
            _foreignKeysFinancialGoal, _indicesFinancialGoal)
        val _existingFinancialGoal: TableInfo = TableInfo.read(connection,
            "financial_goal")
        if (!_infoFinancialGoal.equals(_existingFinancialGoal)) {
          return RoomOpenDelegate.ValidationResult(false,
              "financial_goal(com.telravex.android.data.database.entity.FinancialGoalsEntity).\n Expected:\n" +
              _infoFinancialGoal + "\n Found:\n" + _existingFinancialGoal)
        }
        val _columnsWatchlistDetailCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWatchlistDetailCache.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsWatchlistDetailCache.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        // tgamName is the only nullable column of watchlist_detail_cache, matching its lack of NOT
        // NULL in createAllTables.
        _columnsWatchlistDetailCache.put("tgamName", TableInfo.Column("tgamName", "TEXT", false, 0,
            null, 1))
        _columnsWatchlistDetailCache.put("entries", TableInfo.Column("entries", "TEXT", true, 0, null, 1))
        val _foreignKeysWatchlistDetailCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWatchlistDetailCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWatchlistDetailCache: TableInfo = TableInfo("watchlist_detail_cache",
            _columnsWatchlistDetailCache, _foreignKeysWatchlistDetailCache,
            _indicesWatchlistDetailCache)
        val _existingWatchlistDetailCache: TableInfo = TableInfo.read(connection,
            "watchlist_detail_cache")
        if (!_infoWatchlistDetailCache.equals(_existingWatchlistDetailCache)) {
          return RoomOpenDelegate.ValidationResult(false,
              "watchlist_detail_cache(com.telravex.android.data.database.entity.WatchlistEntity).\n Expected:\n" +
              _infoWatchlistDetailCache + "\n Found:\n" + _existingWatchlistDetailCache)
        }
        val _columnsAlerts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // alertId is the key column at position 1 while id is an ordinary required column at 0,
        // matching PRIMARY KEY(`alertId`).
        _columnsAlerts.put("alertId", TableInfo.Column("alertId", "TEXT", true, 1, null, 1))
        _columnsAlerts.put("id", TableInfo.Column("id", "TEXT", true, 0, null, 1))
        _columnsAlerts.put("headline", TableInfo.Column("headline", "TEXT", true, 0, null, 1))
        _columnsAlerts.put("alert", TableInfo.Column("alert", "TEXT", true, 0, null, 1))
        _columnsAlerts.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsAlerts.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null, 1))
        _columnsAlerts.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
        _columnsAlerts.put("kicker", TableInfo.Column("kicker", "TEXT", true, 0, null, 1))
        _columnsAlerts.put("alertArticleType", TableInfo.Column("alertArticleType", "TEXT", true, 0,
            null, 1))
        _columnsAlerts.put("pushIconImageUrl", TableInfo.Column("pushIconImageUrl", "TEXT", true, 0,
            null, 1))
        _columnsAlerts.put("storyUrl", TableInfo.Column("storyUrl", "TEXT", true, 0, null, 1))
        // isRead is stored as INTEGER; validation checks only type, nullability and key position,
        // not which values the column holds.
        _columnsAlerts.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null, 1))
        val _foreignKeysAlerts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAlerts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAlerts: TableInfo = TableInfo("alerts", _columnsAlerts, _foreignKeysAlerts,
            _indicesAlerts)
        val _existingAlerts: TableInfo = TableInfo.read(connection, "alerts")
        if (!_infoAlerts.equals(_existingAlerts)) {
          return RoomOpenDelegate.ValidationResult(false,
              "alerts(com.telravex.android.data.database.entity.AlertsEntity).\n Expected:\n" +
              _infoAlerts + "\n Found:\n" + _existingAlerts)
        }
        val _columnsFollowingTopics: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // userId is the primary key, so following_topics holds at most one row per userId.
        _columnsFollowingTopics.put("userId", TableInfo.Column("userId", "TEXT", true, 1, null, 1))
        _columnsFollowingTopics.put("topics", TableInfo.Column("topics", "TEXT", true, 0, null, 1))
        val _foreignKeysFollowingTopics: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFollowingTopics: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFollowingTopics: TableInfo = TableInfo("following_topics", _columnsFollowingTopics,
            _foreignKeysFollowingTopics, _indicesFollowingTopics)
        val _existingFollowingTopics: TableInfo = TableInfo.read(connection,
            "following_topics")
        if (!_infoFollowingTopics.equals(_existingFollowingTopics)) {
          return RoomOpenDelegate.ValidationResult(false,
              "following_topics(com.telravex.android.data.database.entity.FollowingTopicsEntity).\n Expected:\n" +
              _infoFollowingTopics + "\n Found:\n" + _existingFollowingTopics)
        }
        val _columnsTopicEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // TopicEntity uses the entity class name as its table name, unlike the other tables, and
        // its key is the integer primaryKey column rather than the TEXT id, so several rows may
        // share an id.
        _columnsTopicEntity.put("primaryKey", TableInfo.Column("primaryKey", "INTEGER", true, 1, null, 1))
        _columnsTopicEntity.put("id", TableInfo.Column("id", "TEXT", true, 0, null, 1))
        _columnsTopicEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsTopicEntity.put("slug", TableInfo.Column("slug", "TEXT", true, 0, null, 1))
        _columnsTopicEntity.put("isAuthorTopic", TableInfo.Column("isAuthorTopic", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysTopicEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTopicEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTopicEntity: TableInfo = TableInfo("TopicEntity", _columnsTopicEntity,
            _foreignKeysTopicEntity, _indicesTopicEntity)
        val _existingTopicEntity: TableInfo = TableInfo.read(connection, "TopicEntity")
        if (!_infoTopicEntity.equals(_existingTopicEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "TopicEntity(com.telravex.android.data.database.entity.TopicEntity).\n Expected:\n" +
              _infoTopicEntity + "\n Found:\n" + _existingTopicEntity)
        }
        // Reached only when all eight tables matched, so there is no message to report.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Deletes the rows of the eight tables but keeps the tables themselves and room_master_table;
   * the false argument states that no table has foreign keys, matching the empty sets checked in
   * onValidateSchema.
   */
  public override fun clearAllTables() {
    super.performClear(false, "home_section", "user_session", "user_visit", "financial_goal",
        "watchlist_detail_cache", "alerts", "following_topics", "TopicEntity")
  }

  /**
   * The shadow-table map is empty because there are no FTS tables, and the view map is empty
   * because the schema declares no views; the listed names are the tables whose writes can be
   * reported to observers, so a table left out here would not notify them.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "home_section", "user_session",
        "user_visit", "financial_goal", "watchlist_detail_cache", "alerts", "following_topics",
        "TopicEntity")
  }

  /**
   * Empty because no auto-migration needs a spec class; createAutoMigrations below likewise
   * supplies no migrations.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list and never reads the specs map it is given.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each getter reads its lazy field, so the first access creates the DAO and every later access
   * returns that instance.
   */
  public override val homeSectionDao: HomeSectionDao
    get() = homeSectionLazy.value

  public override val userSessionDao: SessionDao
    get() = userSessionLazy.value

  public override val topicDao: WatchlistDetailDao
    get() = topicLazy.value

  public override val alertsDao: AlertsDao
    get() = alertsLazy.value

  public override val followingTopicsDao: FollowingTopicsDao
    get() = followingTopicsLazy.value

  /**
   * Maps each DAO interface to the converter classes its implementation reports, taken from a
   * static call on that implementation class.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _daoImplementationsMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Keys are interfaces and values come from the implementing classes, so the SessionDao and
    // AlertsDao entries call UserSessionDao and AlertsDao2, the same classes the lazy fields
    // construct.
    _daoImplementationsMap.put(HomeSectionDao::class, HomeSectionDaoImpl.getRequiredConverters())
    _daoImplementationsMap.put(SessionDao::class, UserSessionDao.getEmptyList())
    _daoImplementationsMap.put(FinancialGoalDao::class, FinancialGoalDaoImpl.getRequiredConverters())
    _daoImplementationsMap.put(WatchlistDetailDao::class, WatchlistDetailDaoImpl.getRequiredConverters())
    _daoImplementationsMap.put(AlertsDao::class, AlertsDao2.getEmptyList())
    _daoImplementationsMap.put(FollowingTopicsDao::class, FollowingTopicsDaoImpl.getRequiredConverters())
    return _daoImplementationsMap
  }
}
