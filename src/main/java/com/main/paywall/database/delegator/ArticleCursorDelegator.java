/*
 * Wraps a Cursor as a CursorDelegate typed to ArticleMeta, adding nothing beyond passing the
 * cursor up.
 */
package com.main.paywall.database.delegator;

import android.database.Cursor;

import com.main.paywall.model.ArticleMeta;

public class ArticleCursorDelegator extends CursorDelegate<ArticleMeta> {

    public ArticleCursorDelegator(Cursor cursor) {
        super(cursor);

    }


}
