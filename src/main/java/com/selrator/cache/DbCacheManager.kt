/*
 * Caches Volley HTTP responses as files on disk, with one SQLite row per URL holding the file
 * path, TTLs, server date, ETag and headers. put writes the body to a file in imagesDir and then
 * records the row, while get finds the row and rebuilds a Cache.Entry from it and the file.
 * invalidate marks a key in ignoredCacheValues so that the next get misses once, and put clears
 * that mark. A second table links keys to other keys through addReferences, removeReference and
 * removeReferences, and each database operation runs in its own transaction.
 */
package com.selrator.cache

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.android.volley.Cache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

class DbCacheManager(context: Context, imagesDir: File) : CacheManager, Cache {
    
    /**
     * The database is named ContentDb at schema version 3; raising the version makes
     * DbHelper.onUpgrade drop and recreate every table, which discards all cached rows.
     */
    val dbHelper: SQLiteOpenHelper = DbHelper(context, "ContentDb", 3)

    override fun initialize() {
    }

    /**
     * Holds the keys whose next get must miss; the synchronized set keeps concurrent add and
     * remove calls consistent.
     */
    val ignoredCacheValues: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

    override fun get(key: String?): Cache.Entry? {
        if (key == null) return null
        // remove returns true only when the key was marked, so one invalidate causes one miss, and
        // the row and file are kept.
        if (ignoredCacheValues.remove(key)) return null

        val db = dbHelper.writableDatabase
        db.beginTransaction()
        val cacheEntry = try {
            val result = db.query("Cache", CacheEntry.Columns, "url = ?", arrayOf(key), null, null, null, "1").use {
                when {
                    it.moveToFirst() -> CacheEntry.fromCursor(it)
                    else -> null
                }
            }
            db.setTransactionSuccessful()
            result
        } finally {
            db.endTransaction()
        }

        if (cacheEntry != null) {
            val file = File(cacheEntry.path)
            // A row whose file is missing or is a directory falls through to the final null, the
            // same as a miss.
            if (file.exists() && !file.isDirectory) {
                return Cache.Entry().apply {
                    this.softTtl = cacheEntry.softTtl
                    this.ttl = cacheEntry.ttl
                    this.serverDate = cacheEntry.modified
                    this.etag = cacheEntry.eTag
                    // The copy lets Volley-Location be added without changing the map held by
                    // cacheEntry.
                    val headers = HashMap<String, String>(cacheEntry.headers)
                    val contentType = extractContentType(headers)
                    this.data = when {
                        // For images, data holds the bytes of the file path rather than the image,
                        // so a path of /a/b gives the bytes of "/a/b"; put recognises the added
                        // header and reads from that path.
                        isImage(contentType) -> {
                            headers.put("Volley-Location", file.path)
                            file.path.toByteArray()
                        }
                        else -> FileInputStream(file).use {
                            // The buffer starts at 8192 bytes, or larger when available() reports
                            // more.
                            val buffer = ByteArrayOutputStream(Math.max(8192, it.available()))
                            it.copyTo(buffer)
                            buffer.toByteArray()
                        }
                    }
                    this.responseHeaders = headers
                }
            }
        }

        return null
    }

    /**
     * The getter creates the directory whenever it is absent, so put can always write into it.
     */
    val imagesDir: File = imagesDir
        get() {
            if (!field.exists()) field.mkdirs()
            return field
        }

    // The next get of the key misses once, so the response is fetched again.
    override fun invalidate(key: String?, fullExpire: Boolean) {
        if (key != null) ignoredCacheValues.add(key)
    }

    override fun remove(key: String?) {
        if (key == null) return
        dbHelper.writableDatabase.delete("Cache", "url = ?", arrayOf(key))
    }

    override fun clear() {
        dbHelper.writableDatabase.delete("Cache", null, null)
    }

    override fun put(key: String?, entry: Cache.Entry?) {
        if (key == null || entry == null) return
        val data = entry.data?: return
        // The file name is the key's hash code in base 36, so a hash of 36 gives "10" and a
        // negative hash keeps its minus sign.
        val file = File(imagesDir, key.hashCode().toString(36))

        val db = dbHelper.writableDatabase
        db.beginTransaction()
        try {
            val inputStream =
                if (entry.responseHeaders.containsKey("Volley-Location")) {
                    val cacheFile = File(String(data))
                    when {
                        // When the source is already the target file, the stream is null, the copy
                        // is skipped and only the row is rewritten.
                        file != cacheFile -> cacheFile.inputStream()
                        else -> null
                    }
                }
                else ByteArrayInputStream(data)

            try {
                inputStream?.use { stream -> file.outputStream().use { stream.copyTo(it) } }
            } catch (e: Exception) {
                // The file could not be written, so no cache row is recorded
                return
            }

            // Clearing the mark lets the next get return this fresh entry.
            ignoredCacheValues.remove(key)
            // CONFLICT_REPLACE replaces an existing row that conflicts on a table constraint
            // instead of failing the insert.
            db.insertWithOnConflict("Cache", null, CacheEntry(
                    url = key,
                    path = file.absolutePath,
                    softTtl = entry.softTtl,
                    ttl = entry.ttl,
                    modified = entry.serverDate,
                    eTag = entry.etag,
                    headers = entry.responseHeaders
            ).getContentValues(null), SQLiteDatabase.CONFLICT_REPLACE)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    @Throws(IOException::class)
    fun read(url: String): Reader? {
        val db = dbHelper.writableDatabase
        db.beginTransaction()
        try {
            val reader = db.query("Cache", CacheEntry.Columns, "url" + "=?", arrayOf(url), null, null, null, "1").use {
                when {
                    it.moveToFirst() -> CacheEntry.fromCursor(it).let { InputStreamReader(FileInputStream(it.path), "UTF-8") }
                    else -> null
                }
            }
            db.setTransactionSuccessful()
            return reader
        } finally {
            db.endTransaction()
        }
    }

    fun addReferences(fromKey: String, toKeys: List<String>) {
        val db = dbHelper.writableDatabase
        db.beginTransaction()
        // All inserts commit together, and a row that breaks a table constraint is skipped instead
        // of aborting the batch.
        try {
            for (toKey in toKeys)
                db.insertWithOnConflict(Reference.tableName, null, Reference(fromKey, toKey).getContentValues(null), SQLiteDatabase.CONFLICT_IGNORE)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun removeReference(fromKey: String, toKey: String) {
        val db = dbHelper.writableDatabase
        db.beginTransaction()
        try {
            db.delete(Reference.tableName, "${Reference.fromColumn} = ? AND ${Reference.toColumn} = ?", arrayOf(fromKey, toKey))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun removeReferences(fromKey: String) {
        val db = dbHelper.writableDatabase
        db.beginTransaction()
        try {
            db.delete(Reference.tableName, "${Reference.fromColumn} = ?", arrayOf(fromKey))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
    
    companion object {

        private val contentTypeHdr = "Content-Type"

        fun extractContentType(headers: Map<String, String>): String? {
            // For "text/html; charset=utf-8" this gives "text/html"; an absent header gives null,
            // and the lookup matches the header name exactly.
            return headers[contentTypeHdr]?.split(";")?.get(0)
        }

        /**
         * The check ignores case, so "IMAGE/PNG" counts as an image, and null yields false.
         */
        fun isImage(contentType: String?) = contentType?.lowercase()?.startsWith("image/")?: false
    }
}
