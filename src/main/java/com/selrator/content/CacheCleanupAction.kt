/*
 * Removes stale cache in two passes. First, in one transaction, it deletes every Cache row whose
 * ttl is before the current time and whose url is not the target of any Reference row, so
 * favorites and other referenced entries survive expiry. Then it walks the images directory and
 * deletes each file that no remaining Cache row lists as its path. Running the row delete first
 * means the images of rows just deleted are removed in the same run.
 */
package com.selrator.content

import android.database.DatabaseUtils
import com.selrator.cache.CacheEntry
import com.selrator.cache.DbCacheManager
import com.selrator.cache.Reference
import rx.functions.Action1

/**
 * The Action1 argument is ignored, so this action can be bound to any kind of stream event.
 */
class CacheCleanupAction(private val manager: ContentManager) :
    Action1<Any?> {
    override fun call(param: Any?) {
        (manager.cacheManager as DbCacheManager)
            .dbHelper.writableDatabase.beginTransaction()
        try {
            // Expired entries that no saved reference points to
            manager.cacheManager.dbHelper.writableDatabase.execSQL(
                """
                        |DELETE FROM Cache
                        |   WHERE
                        |       ttl < ${System.currentTimeMillis()}
                        |       AND url NOT IN (
                        |		    SELECT DISTINCT ${Reference.toColumn} FROM ${Reference.tableName}
                        |	    )
                        |""".trimMargin()
            )
            manager.cacheManager.dbHelper.writableDatabase.setTransactionSuccessful()
        } finally {
            manager.cacheManager.dbHelper.writableDatabase.endTransaction()
        }
        // listFiles gives null when the directory is missing or cannot be read, and then file
        // cleanup is skipped.
        val files = manager.cacheManager.imagesDir.listFiles()
        if (files != null) {
            for (file in files) {
                manager.cacheManager.dbHelper.writableDatabase.beginTransaction()
                try {
                    // sqlEscapeString quotes the path, so file names containing apostrophes still
                    // form a valid condition.
                    manager.cacheManager.dbHelper.writableDatabase.query(
                        "Cache",
                        CacheEntry.Columns,
                        "path=${DatabaseUtils.sqlEscapeString(file.path)}",
                        null, null, null, null, null
                    ).use { cursor ->
                        if (cursor.count == 0) {
                            file.delete()
                        }
                    }
                    manager.cacheManager.dbHelper.writableDatabase.setTransactionSuccessful()
                } finally {
                    manager.cacheManager.dbHelper.writableDatabase.endTransaction()
                }
            }
        }
    }

}
