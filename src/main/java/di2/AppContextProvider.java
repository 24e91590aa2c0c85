/*
 * Wraps one Context and hands it out either as is or resolved to its Application.
 */
package di2;

import android.app.Application;
import android.content.Context;

import dagger.hilt.android.internal.Contexts;

public final class AppContextProvider {
    public final Context context;

    public AppContextProvider(Context context) {
        this.context = context;
    }

    /**
     * Resolves the Application from the stored context through Hilt's Contexts helper on every
     * call.
     */
    public final Application getApplication() {
        return Contexts.getApplication(this.context);
    }

    public final Context getContext() {
        return this.context;
    }
}
