/*
 * Builds and migrates the cache's SQLite schema from the tables list: onCreate runs each table's
 * create statements in list order, and onUpgrade drops everything and recreates it, so any version
 * change loses all data.
 */
package com.selrator.cache

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DbHelper(context: Context,
               name: String,
               version: Int) : SQLiteOpenHelper(context, name, null, version) {

    val tables: List<Table<*>> = listOf(CacheEntry, Reference)

    override fun onCreate(it: SQLiteDatabase?) {
        if (it != null) {
            for (table in tables)
                for (statement in table.getCreateStatements())
                    it.execSQL(statement)
        }
    }

    override fun onUpgrade(it: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (it != null) {
            // Dropping in reverse order removes Reference before CacheEntry.
            for (table in tables.reversed())
                for (statement in table.getDropStatements())
                    it.execSQL(statement)

            onCreate(it)
        }
    }
}
