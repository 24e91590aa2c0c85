/*
 * Maps pairs of string keys to and from rows of the "Saved" SQLite table. The companion is the
 * Table implementation: it supplies the create and drop SQL and rebuilds a Reference from a Cursor
 * by column name. Each instance writes its two keys into ContentValues for an insert.
 */
package com.selrator.cache

import android.content.ContentValues
import android.database.Cursor

class Reference(val from: String, val to: String) {
    /**
     * Reuses the caller's ContentValues so columns already set there are kept; otherwise it
     * allocates one sized for the two columns.
     */
    internal fun getContentValues(values: ContentValues?): ContentValues {
        val cv = values ?: ContentValues(2)
        cv.put(fromColumn, from)
        cv.put(toColumn, to)
        return cv
    }

    companion object : Table<Reference> {
        val tableName = "Saved"

        val fromColumn = "fromKey"

        val toColumn = "toKey"

        val Columns = arrayOf(fromColumn, toColumn)

        override fun fromCursor(cursor: Cursor): Reference {
            var from: String? = null
            var to: String? = null
            // Columns are matched by name, not position, so extra columns or a different order are
            // fine; a missing column leaves its value null and fails below.
            for (i in 0 until cursor.columnCount) {
                when (cursor.getColumnName(i)) {
                    fromColumn -> from = cursor.getString(i)
                    toColumn -> to = cursor.getString(i)
                }
            }
            if (from == null) throw IllegalArgumentException("'from' value is null")
            if (to == null) throw IllegalArgumentException("'to' value is null")
            return Reference(from, to)
        }

        override fun getCreateStatements(): List<String> {
            // The composite primary key rejects a second row with the same from/to pair.
            return listOf(
                    """CREATE TABLE $tableName (
                    |   $fromColumn TEXT NOT NULL,
                    |   $toColumn TEXT NOT NULL,
                    |   PRIMARY KEY ($fromColumn, $toColumn)
                    )""".trimMargin()
            )
        }

        override fun getDropStatements(): List<String> {
            return listOf("DROP TABLE IF EXISTS $tableName")
        }

        val rowId = "rowid"
    }
}
