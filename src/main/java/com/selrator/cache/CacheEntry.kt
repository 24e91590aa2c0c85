/*
 * Maps a cache entry to and from one SQLite row. getContentValues fills the seven columns for a
 * write. The companion, as the Table, rebuilds entries from queried rows and gives the statements
 * that create or drop the table.
 */
package com.selrator.cache

import android.content.ContentValues
import android.database.Cursor
import org.json.JSONObject

/**
 * One row of the Volley cache table: the response of a URL stored in a file, with its freshness
 * times, ETag and response headers (as a JSON object).
 */
class CacheEntry(val url: String, val path: String, val softTtl: Long, val ttl: Long, val modified: Long,
                 val eTag: String?, val headers: Map<String, String>) {

    internal fun getContentValues(values: ContentValues?): ContentValues {
        // Reuses the caller's ContentValues when one is given, else makes a fresh one sized for
        // the seven columns. Keys already in a reused one are overwritten.
        val cv = values ?: ContentValues(7)
        cv.put(urlColumn, url)
        cv.put(pathColumn, path)
        cv.put(softTtlColumn, softTtl)
        cv.put(ttlColumn, ttl)
        cv.put(modifiedColumn, modified)
        cv.put(eTagColumn, eTag)
        // Headers become one JSON text; for example, Cache-Control=max-age=60 is stored as
        // {"Cache-Control":"max-age=60"}.
        cv.put(headersColumn, JSONObject(headers).toString())
        return cv
    }

    companion object : Table<CacheEntry> {
        val tableName = "Cache"
        val urlColumn = "url"
        val pathColumn = "path"
        val softTtlColumn = "softTtl"
        val ttlColumn = "ttl"
        val modifiedColumn = "modified"
        val eTagColumn = "eTag"
        val headersColumn = "headers"

        /**
         * Same order as the constructor. A query must select all of these, since fromCursor looks
         * each up by name and throws if one is missing.
         */
        val Columns = arrayOf(urlColumn, pathColumn, softTtlColumn, ttlColumn, modifiedColumn, eTagColumn, headersColumn)

        override fun fromCursor(cursor: Cursor): CacheEntry {
            // A NULL headers column reads as "{}", which gives an empty map.
            val json = JSONObject(cursor.getString(cursor.getColumnIndexOrThrow(headersColumn)) ?: "{}")
            val headers = HashMap<String, String>()
            for (name in json.keys()) headers[name] = json.getString(name)
            return CacheEntry(
                    cursor.getString(cursor.getColumnIndexOrThrow(urlColumn)),
                    cursor.getString(cursor.getColumnIndexOrThrow(pathColumn)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(softTtlColumn)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(ttlColumn)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(modifiedColumn)),
                    cursor.getString(cursor.getColumnIndexOrThrow(eTagColumn)),
                    headers)
        }

        override fun getCreateStatements(): List<String> {
            // url is the primary key, so there is one row per URL. trimMargin strips the
            // indentation up to each '|', and lines without one keep spaces that SQL ignores.
            return listOf(
                    """CREATE TABLE $tableName (
                    |   $urlColumn TEXT PRIMARY KEY NOT NULL,
                    |   $pathColumn TEXT NOT NULL,
                    |   $softTtlColumn INTEGER,
                    |   $ttlColumn INTEGER,
                    |   $modifiedColumn INTEGER,
                    |   $eTagColumn TEXT,
                    |   $headersColumn TEXT
                    )""".trimMargin()
            )
        }

        override fun getDropStatements(): List<String> {
            // IF EXISTS lets this run even when the table was never created.
            return listOf("DROP TABLE IF EXISTS $tableName")
        }
    }
}
