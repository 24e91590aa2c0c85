/*
 * Declares the app's Room database as an abstract RoomDatabase whose five abstract properties hand
 * out DAOs for home sections, sessions, watchlist details, alerts and followed topics; a subclass
 * supplies each instance.
 */
package com.telravex.android.data.database

import app.database.dao.AlertsDao
import app.database.dao.FollowingTopicsDao
import app.database.dao.HomeSectionDao
import app.database.dao.WatchlistDetailDao
import app.database.dao.SessionDao
import androidx.room.RoomDatabase

abstract class TgamDatabase : RoomDatabase() {
  abstract val homeSectionDao: HomeSectionDao
  abstract val userSessionDao: SessionDao
  abstract val topicDao: WatchlistDetailDao
  abstract val alertsDao: AlertsDao
  abstract val followingTopicsDao: FollowingTopicsDao

  companion object
}
