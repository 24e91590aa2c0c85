package di2;

import android.content.Context;

import xx.d_2;

public abstract class ContextModule implements d_2 {
    public static final Context provideContext(AppContextProvider appContextProvider) {
        // This returns the context held by AppContextProvider, passed through xx.c_2.c.
        return (Context) xx.c_2.c(appContextProvider.getContext());
    }
}
