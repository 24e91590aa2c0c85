package com.telravex.android.data.database

import app.database.dao.AlertsDao
import app.database.dao.FollowingTopicsDao
import app.database.dao.HomeSectionDao
import app.database.dao.WatchlistDetailDao
import dao.UserSessionDaoContract
import s9.v_2

/**
 * Each DAO property is abstract; the subclass builds one instance per property, on first read, and
 * reuses it.
 */
abstract class TgamDatabase : v_2() {
  abstract val homeSectionDao: HomeSectionDao
  abstract val userSessionDao: UserSessionDaoContract
  abstract val topicDao: WatchlistDetailDao
  abstract val alertsDao: AlertsDao
  abstract val followingTopicsDao: FollowingTopicsDao

  companion object
}
