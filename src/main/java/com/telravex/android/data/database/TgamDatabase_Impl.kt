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
import dao.UserSessionDaoContract
import app.database.dao.WatchlistDetailDao
import app.database.dao.WatchlistDetailDaoImpl
import kotlin.reflect.KClass
import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import ba.a_2
import ba.b_2
import s9.z_2
import y9.o_2

/**
 * Wires schema creation, schema checks, change tracking and DAOs for eight tables. The create,
 * drop, check and tracker steps must all name the same eight tables.
 */
class TgamDatabase_Impl : TgamDatabase() {
  /**
   * Each DAO is built on first use and then reused. Kotlin's default lazy is synchronized, so two
   * threads reading a property at once still get the same instance.
   */
  private val homeSectionLazy: Lazy<HomeSectionDao> = lazy {
    HomeSectionDaoImpl(this)
  }

  private val userSessionLazy: Lazy<UserSessionDaoContract> = lazy {
    UserSessionDao(this)
  }

  private val financialGoalLazy: Lazy<FinancialGoalDao> = lazy {
    FinancialGoalDaoImpl(this)
  }

  private val topicLazy: Lazy<WatchlistDetailDao> = lazy {
    WatchlistDetailDaoImpl(this)
  }

  private val alertsLazy: Lazy<AlertsDao> = lazy {
    AlertsDao2(this)
  }

  private val followingTopicsLazy: Lazy<FollowingTopicsDao> = lazy {
    FollowingTopicsDaoImpl(this)
  }

  public override fun o(): z_2 {
    // The first hash string must equal the identity_hash that the insert below writes into
    // room_master_table. Change both together whenever the schema changes.
    val _openDelegate: z_2 = object : z_2(8,
        "331ca24123cf463bb114d024c4b073b2", "16d13a4cff37e8434895ada544e86259") {
      // Every statement uses IF NOT EXISTS, so running this set on a file that already holds some
      // tables creates only the missing ones and leaves existing rows alone.
      public override fun a(connection: b_2) {
        a_2.a(connection, "CREATE TABLE IF NOT EXISTS `home_section` (`id` TEXT NOT NULL, `path` TEXT NOT NULL, `navName` TEXT NOT NULL, `name` TEXT NOT NULL, `insertionOrder` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `subSectionList` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Only subscriptionProvider, postalCode, ssvcs and isSubscriber may hold NULL. Every other
        // user_session column rejects it.
        a_2.a(connection, "CREATE TABLE IF NOT EXISTS `user_session` (`id` TEXT NOT NULL, `email` TEXT NOT NULL, `name` TEXT NOT NULL, `lastName` TEXT NOT NULL, `displayName` TEXT NOT NULL, `sfdcId` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `userType` INTEGER NOT NULL, `subscriptionProvider` TEXT, `subscriptionExpireTime` INTEGER NOT NULL, `cookie` TEXT NOT NULL, `barchartJwt` TEXT NOT NULL, `financialGoalsState` INTEGER NOT NULL, `postalCode` TEXT, `ssvcs` TEXT, `loginProvider` TEXT NOT NULL, `isSubscriber` INTEGER, PRIMARY KEY(`id`))")
        // date is the whole key, so the table holds at most one row per distinct date value. A
        // second row with the same date conflicts with the key.
        a_2.a(connection, "CREATE TABLE IF NOT EXISTS `user_visit` (`date` INTEGER NOT NULL, PRIMARY KEY(`date`))")
        // AUTOINCREMENT never reuses an id after a delete. Nothing here keeps a userId and goalId
        // pair unique, so the same pair can be stored twice.
        a_2.a(connection, "CREATE TABLE IF NOT EXISTS `financial_goal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `goalId` TEXT NOT NULL)")
        a_2.a(connection, "CREATE TABLE IF NOT EXISTS `watchlist_detail_cache` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `tgamName` TEXT, `entries` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Rows are keyed by alertId. The separate id column has no uniqueness rule, so several
        // alerts may share one id.
        a_2.a(connection, "CREATE TABLE IF NOT EXISTS `alerts` (`alertId` TEXT NOT NULL, `id` TEXT NOT NULL, `headline` TEXT NOT NULL, `alert` TEXT NOT NULL, `type` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `kicker` TEXT NOT NULL, `alertArticleType` TEXT NOT NULL, `pushIconImageUrl` TEXT NOT NULL, `storyUrl` TEXT NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`alertId`))")
        // One row per userId, with all of that user's topics held in the single topics column.
        a_2.a(connection, "CREATE TABLE IF NOT EXISTS `following_topics` (`userId` TEXT NOT NULL, `topics` TEXT NOT NULL, PRIMARY KEY(`userId`))")
        // id is not unique in this table. The same topic id can appear in several rows, each with
        // its own autoincrement primaryKey.
        a_2.a(connection, "CREATE TABLE IF NOT EXISTS `TopicEntity` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `slug` TEXT NOT NULL, `isAuthorTopic` INTEGER NOT NULL)")
        // room_master_table is created here but is not in the drop list below, so its row survives
        // when the entity tables are dropped.
        a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, however many times this
        // runs.
        a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '331ca24123cf463bb114d024c4b073b2')")
      }

      // Drops the same eight tables created above, in the same order. A table added to the create
      // list must be added here as well.
      public override fun b(connection: b_2) {
        a_2.a(connection, "DROP TABLE IF EXISTS `home_section`")
        a_2.a(connection, "DROP TABLE IF EXISTS `user_session`")
        a_2.a(connection, "DROP TABLE IF EXISTS `user_visit`")
        a_2.a(connection, "DROP TABLE IF EXISTS `financial_goal`")
        a_2.a(connection, "DROP TABLE IF EXISTS `watchlist_detail_cache`")
        a_2.a(connection, "DROP TABLE IF EXISTS `alerts`")
        a_2.a(connection, "DROP TABLE IF EXISTS `following_topics`")
        a_2.a(connection, "DROP TABLE IF EXISTS `TopicEntity`")
      }

      public override fun g(connection: b_2) {
        K(connection)
      }

      public override fun f(connection: b_2): Unit = Unit

      public override fun i(connection: b_2): Unit = y9.b_2.b(connection)

      public override fun h(connection: b_2): Unit = Unit

      // Compares each table's expected columns with the value o_2.e.a returns for that table on
      // this connection. At the first table that differs, it returns false with both descriptions
      // in the message, and the tables after it are not checked.
      public override fun j(connection: b_2): z_2.a_2 {
        val _columnsHomeSection: MutableMap<String, o_2.a_2> = mutableMapOf()
        // In every descriptor, the boolean is false exactly for columns declared without NOT NULL.
        // The fourth argument is 1 only on the PRIMARY KEY column and 0 elsewhere. Both must agree
        // with the CREATE statements above.
        _columnsHomeSection.put("id", o_2.a_2("id", "TEXT", true, 1, null, 1))
        _columnsHomeSection.put("path", o_2.a_2("path", "TEXT", true, 0, null, 1))
        _columnsHomeSection.put("navName", o_2.a_2("navName", "TEXT", true, 0, null, 1))
        _columnsHomeSection.put("name", o_2.a_2("name", "TEXT", true, 0, null, 1))
        _columnsHomeSection.put("insertionOrder", o_2.a_2("insertionOrder", "INTEGER",
            true, 0, null, 1))
        _columnsHomeSection.put("timestamp", o_2.a_2("timestamp", "INTEGER", true, 0,
            null, 1))
        _columnsHomeSection.put("subSectionList", o_2.a_2("subSectionList", "TEXT", true, 0,
            null, 1))
        // No table declares foreign keys or indices, so these sets stay empty in every check.
        val _foreignKeysHomeSection: MutableSet<Any> = mutableSetOf()
        val _indicesHomeSection: MutableSet<Any> = mutableSetOf()
        val _infoHomeSection: o_2 = o_2("home_section", _columnsHomeSection,
            _foreignKeysHomeSection, _indicesHomeSection)
        val _existingHomeSection: o_2 = o_2.e.a(connection, "home_section")
        if (!_infoHomeSection.equals(_existingHomeSection)) {
          return z_2.a_2(false,
              "home_section(com.telravex.android.data.database.entity.HomeSectionEntity).\n Expected:\n" +
              _infoHomeSection + "\n Found:\n" + _existingHomeSection)
        }
        val _columnsUserSession: MutableMap<String, o_2.a_2> = mutableMapOf()
        _columnsUserSession.put("id", o_2.a_2("id", "TEXT", true, 1, null, 1))
        _columnsUserSession.put("email", o_2.a_2("email", "TEXT", true, 0, null, 1))
        _columnsUserSession.put("name", o_2.a_2("name", "TEXT", true, 0, null, 1))
        _columnsUserSession.put("lastName", o_2.a_2("lastName", "TEXT", true, 0, null, 1))
        _columnsUserSession.put("displayName", o_2.a_2("displayName", "TEXT", true, 0, null, 1))
        _columnsUserSession.put("sfdcId", o_2.a_2("sfdcId", "TEXT", true, 0, null, 1))
        _columnsUserSession.put("countryCode", o_2.a_2("countryCode", "TEXT", true, 0, null, 1))
        _columnsUserSession.put("userType", o_2.a_2("userType", "INTEGER", true, 0, null, 1))
        // false because subscriptionProvider has no NOT NULL in the CREATE statement. postalCode,
        // ssvcs and isSubscriber below follow the same rule.
        _columnsUserSession.put("subscriptionProvider", o_2.a_2("subscriptionProvider",
            "TEXT", false, 0, null, 1))
        _columnsUserSession.put("subscriptionExpireTime", o_2.a_2("subscriptionExpireTime",
            "INTEGER", true, 0, null, 1))
        _columnsUserSession.put("cookie", o_2.a_2("cookie", "TEXT", true, 0, null, 1))
        _columnsUserSession.put("barchartJwt", o_2.a_2("barchartJwt", "TEXT", true, 0, null, 1))
        _columnsUserSession.put("financialGoalsState", o_2.a_2("financialGoalsState",
            "INTEGER", true, 0, null, 1))
        _columnsUserSession.put("postalCode", o_2.a_2("postalCode", "TEXT", false, 0, null, 1))
        _columnsUserSession.put("ssvcs", o_2.a_2("ssvcs", "TEXT", false, 0, null, 1))
        _columnsUserSession.put("loginProvider", o_2.a_2("loginProvider", "TEXT", true, 0,
            null, 1))
        // isSubscriber is a nullable INTEGER, so it can hold NULL as well as a number.
        _columnsUserSession.put("isSubscriber", o_2.a_2("isSubscriber", "INTEGER", false, 0,
            null, 1))
        val _foreignKeysUserSession: MutableSet<Any> = mutableSetOf()
        val _indicesUserSession: MutableSet<Any> = mutableSetOf()
        val _infoUserSession: o_2 = o_2("user_session", _columnsUserSession,
            _foreignKeysUserSession, _indicesUserSession)
        val _existingUserSession: o_2 = o_2.e.a(connection, "user_session")
        if (!_infoUserSession.equals(_existingUserSession)) {
          return z_2.a_2(false,
              "user_session(com.telravex.android.data.database.entity.UserSessionEntity).\n Expected:\n" +
              _infoUserSession + "\n Found:\n" + _existingUserSession)
        }
        val _columnsUserVisit: MutableMap<String, o_2.a_2> = mutableMapOf()
        _columnsUserVisit.put("date", o_2.a_2("date", "INTEGER", true, 1, null, 1))
        val _foreignKeysUserVisit: MutableSet<Any> = mutableSetOf()
        val _indicesUserVisit: MutableSet<Any> = mutableSetOf()
        val _infoUserVisit: o_2 = o_2("user_visit", _columnsUserVisit,
            _foreignKeysUserVisit, _indicesUserVisit)
        val _existingUserVisit: o_2 = o_2.e.a(connection, "user_visit")
        if (!_infoUserVisit.equals(_existingUserVisit)) {
          return z_2.a_2(false,
              "user_visit(com.telravex.android.data.database.entity.UserVisitEntity).\n Expected:\n" +
              _infoUserVisit + "\n Found:\n" + _existingUserVisit)
        }
        val _columnsFinancialGoal: MutableMap<String, o_2.a_2> = mutableMapOf()
        _columnsFinancialGoal.put("id", o_2.a_2("id", "INTEGER", true, 1, null, 1))
        _columnsFinancialGoal.put("userId", o_2.a_2("userId", "TEXT", true, 0, null, 1))
        _columnsFinancialGoal.put("goalId", o_2.a_2("goalId", "TEXT", true, 0, null, 1))
        val _foreignKeysFinancialGoal: MutableSet<Any> = mutableSetOf()
        val _indicesFinancialGoal: MutableSet<Any> = mutableSetOf()
        val _infoFinancialGoal: o_2 = o_2("financial_goal", _columnsFinancialGoal,
            _foreignKeysFinancialGoal, _indicesFinancialGoal)
        val _existingFinancialGoal: o_2 = o_2.e.a(connection,
            "financial_goal")
        if (!_infoFinancialGoal.equals(_existingFinancialGoal)) {
          return z_2.a_2(false,
              "financial_goal(com.telravex.android.data.database.entity.FinancialGoalsEntity).\n Expected:\n" +
              _infoFinancialGoal + "\n Found:\n" + _existingFinancialGoal)
        }
        val _columnsWatchlistDetailCache: MutableMap<String, o_2.a_2> = mutableMapOf()
        _columnsWatchlistDetailCache.put("id", o_2.a_2("id", "TEXT", true, 1, null, 1))
        _columnsWatchlistDetailCache.put("name", o_2.a_2("name", "TEXT", true, 0, null, 1))
        // tgamName is the only nullable column in watchlist_detail_cache.
        _columnsWatchlistDetailCache.put("tgamName", o_2.a_2("tgamName", "TEXT", false, 0,
            null, 1))
        _columnsWatchlistDetailCache.put("entries", o_2.a_2("entries", "TEXT", true, 0, null, 1))
        val _foreignKeysWatchlistDetailCache: MutableSet<Any> = mutableSetOf()
        val _indicesWatchlistDetailCache: MutableSet<Any> = mutableSetOf()
        val _infoWatchlistDetailCache: o_2 = o_2("watchlist_detail_cache",
            _columnsWatchlistDetailCache, _foreignKeysWatchlistDetailCache,
            _indicesWatchlistDetailCache)
        val _existingWatchlistDetailCache: o_2 = o_2.e.a(connection,
            "watchlist_detail_cache")
        if (!_infoWatchlistDetailCache.equals(_existingWatchlistDetailCache)) {
          return z_2.a_2(false,
              "watchlist_detail_cache(com.telravex.android.data.database.entity.WatchlistEntity).\n Expected:\n" +
              _infoWatchlistDetailCache + "\n Found:\n" + _existingWatchlistDetailCache)
        }
        val _columnsAlerts: MutableMap<String, o_2.a_2> = mutableMapOf()
        // alertId carries the key position 1. id below carries 0, matching its lack of uniqueness
        // in the CREATE statement.
        _columnsAlerts.put("alertId", o_2.a_2("alertId", "TEXT", true, 1, null, 1))
        _columnsAlerts.put("id", o_2.a_2("id", "TEXT", true, 0, null, 1))
        _columnsAlerts.put("headline", o_2.a_2("headline", "TEXT", true, 0, null, 1))
        _columnsAlerts.put("alert", o_2.a_2("alert", "TEXT", true, 0, null, 1))
        _columnsAlerts.put("type", o_2.a_2("type", "TEXT", true, 0, null, 1))
        _columnsAlerts.put("imageUrl", o_2.a_2("imageUrl", "TEXT", true, 0, null, 1))
        _columnsAlerts.put("timestamp", o_2.a_2("timestamp", "INTEGER", true, 0, null, 1))
        _columnsAlerts.put("kicker", o_2.a_2("kicker", "TEXT", true, 0, null, 1))
        _columnsAlerts.put("alertArticleType", o_2.a_2("alertArticleType", "TEXT", true, 0,
            null, 1))
        _columnsAlerts.put("pushIconImageUrl", o_2.a_2("pushIconImageUrl", "TEXT", true, 0,
            null, 1))
        _columnsAlerts.put("storyUrl", o_2.a_2("storyUrl", "TEXT", true, 0, null, 1))
        _columnsAlerts.put("isRead", o_2.a_2("isRead", "INTEGER", true, 0, null, 1))
        val _foreignKeysAlerts: MutableSet<Any> = mutableSetOf()
        val _indicesAlerts: MutableSet<Any> = mutableSetOf()
        val _infoAlerts: o_2 = o_2("alerts", _columnsAlerts, _foreignKeysAlerts,
            _indicesAlerts)
        val _existingAlerts: o_2 = o_2.e.a(connection, "alerts")
        if (!_infoAlerts.equals(_existingAlerts)) {
          return z_2.a_2(false,
              "alerts(com.telravex.android.data.database.entity.AlertsEntity).\n Expected:\n" +
              _infoAlerts + "\n Found:\n" + _existingAlerts)
        }
        val _columnsFollowingTopics: MutableMap<String, o_2.a_2> = mutableMapOf()
        _columnsFollowingTopics.put("userId", o_2.a_2("userId", "TEXT", true, 1, null, 1))
        _columnsFollowingTopics.put("topics", o_2.a_2("topics", "TEXT", true, 0, null, 1))
        val _foreignKeysFollowingTopics: MutableSet<Any> = mutableSetOf()
        val _indicesFollowingTopics: MutableSet<Any> = mutableSetOf()
        val _infoFollowingTopics: o_2 = o_2("following_topics", _columnsFollowingTopics,
            _foreignKeysFollowingTopics, _indicesFollowingTopics)
        val _existingFollowingTopics: o_2 = o_2.e.a(connection,
            "following_topics")
        if (!_infoFollowingTopics.equals(_existingFollowingTopics)) {
          return z_2.a_2(false,
              "following_topics(com.telravex.android.data.database.entity.FollowingTopicsEntity).\n Expected:\n" +
              _infoFollowingTopics + "\n Found:\n" + _existingFollowingTopics)
        }
        val _columnsTopicEntity: MutableMap<String, o_2.a_2> = mutableMapOf()
        // The integer autoincrement primaryKey, not the text id, is the key of TopicEntity.
        _columnsTopicEntity.put("primaryKey", o_2.a_2("primaryKey", "INTEGER", true, 1, null, 1))
        _columnsTopicEntity.put("id", o_2.a_2("id", "TEXT", true, 0, null, 1))
        _columnsTopicEntity.put("name", o_2.a_2("name", "TEXT", true, 0, null, 1))
        _columnsTopicEntity.put("slug", o_2.a_2("slug", "TEXT", true, 0, null, 1))
        _columnsTopicEntity.put("isAuthorTopic", o_2.a_2("isAuthorTopic", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysTopicEntity: MutableSet<Any> = mutableSetOf()
        val _indicesTopicEntity: MutableSet<Any> = mutableSetOf()
        val _infoTopicEntity: o_2 = o_2("TopicEntity", _columnsTopicEntity,
            _foreignKeysTopicEntity, _indicesTopicEntity)
        val _existingTopicEntity: o_2 = o_2.e.a(connection, "TopicEntity")
        if (!_infoTopicEntity.equals(_existingTopicEntity)) {
          return z_2.a_2(false,
              "TopicEntity(com.telravex.android.data.database.entity.TopicEntity).\n Expected:\n" +
              _infoTopicEntity + "\n Found:\n" + _existingTopicEntity)
        }
        // Reached only when all eight tables matched their expected descriptions.
        return z_2.a_2(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Exactly these eight tables are tracked, and tables not named here are not tracked. There are
   * no shadow tables or views, so both maps stay empty.
   */
  public override fun n(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "home_section", "user_session",
        "user_visit", "financial_goal", "watchlist_detail_cache", "alerts", "following_topics",
        "TopicEntity")
  }

  /**
   * Always returns an empty set, because no auto-migration spec classes are declared.
   */
  public override fun y(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list whatever specs are passed in, so no automatic migrations are supplied.
   */
  public override fun k(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each getter returns the instance its lazy holder created on first read.
   */
  public override val homeSectionDao: HomeSectionDao
    get() = homeSectionLazy.value

  public override val userSessionDao: UserSessionDaoContract
    get() = userSessionLazy.value

  public override val topicDao: WatchlistDetailDao
    get() = topicLazy.value

  public override val alertsDao: AlertsDao
    get() = alertsLazy.value

  public override val followingTopicsDao: FollowingTopicsDao
    get() = followingTopicsLazy.value

  /**
   * Maps each of six DAO types to the converter classes its implementation reports. A new DAO
   * needs an entry here alongside its lazy holder.
   */
  public override fun A(): Map<KClass<*>, List<KClass<*>>> {
    val _daoImplementationsMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _daoImplementationsMap.put(HomeSectionDao::class, HomeSectionDaoImpl.getRequiredConverters())
    _daoImplementationsMap.put(UserSessionDaoContract::class, UserSessionDao.getRequiredConverters())
    _daoImplementationsMap.put(FinancialGoalDao::class, FinancialGoalDaoImpl.getRequiredConverters())
    _daoImplementationsMap.put(WatchlistDetailDao::class, WatchlistDetailDaoImpl.getRequiredConverters())
    _daoImplementationsMap.put(AlertsDao::class, AlertsDao2.getRequiredConverters())
    _daoImplementationsMap.put(FollowingTopicsDao::class, FollowingTopicsDaoImpl.getRequiredConverters())
    return _daoImplementationsMap
  }
}
