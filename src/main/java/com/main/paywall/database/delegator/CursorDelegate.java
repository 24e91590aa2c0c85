package com.main.paywall.database.delegator;

import android.database.Cursor;

import com.evrerel.android.commons.util.Base64DecoderException;

import java.security.GeneralSecurityException;

/**
 * Reads the columns of the paywall tables from a cursor by name. Values are stored as text.
 */
public class CursorDelegate<T> {
    public final Cursor cursor;

    public CursorDelegate(Cursor cursor) {
        this.cursor = cursor;
    }

    public String getString(String column) throws GeneralSecurityException, Base64DecoderException {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    /** A stored decimal string as a long; 0 when the column is empty. */
    public long getLongDecrypt(String column) throws GeneralSecurityException, Base64DecoderException {
        String value = getString(column);
        return value == null || value.isEmpty() ? 0L : Long.parseLong(value);
    }

    public int getInteger(String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }
}
