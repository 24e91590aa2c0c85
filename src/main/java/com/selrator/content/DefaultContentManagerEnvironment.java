/*
 * Wraps a Context; calling the base canSyncOnCellular throws a NullPointerException, and
 * subclasses override it.
 */
package com.selrator.content;

import android.content.Context;

public class DefaultContentManagerEnvironment {

    public final Context context;

    public DefaultContentManagerEnvironment(Context context) {
        this.context = context;
    }

    public boolean canSyncOnCellular() {
        throw null;
    }
}
