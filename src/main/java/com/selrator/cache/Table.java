package com.selrator.cache;

import android.database.Cursor;

import java.util.List;

/**
 * Supplies the lists of create and drop statements for a table of T, and reads a T from a row.
 */
public interface Table<T> {

    T fromCursor(Cursor cursor);

    List<String> getCreateStatements();

    List<String> getDropStatements();
}
