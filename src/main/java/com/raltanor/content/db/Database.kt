/*
 * Room database base class; Room generates the implementation that supplies the ContentDao from
 * getDao.
 */
package com.raltanor.content.db

import dao.ContentDao
import androidx.room.RoomDatabase

abstract class Database : RoomDatabase() {
    abstract fun getDao(): ContentDao
}
