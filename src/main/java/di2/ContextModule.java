package di2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ContextModule implements Factory {
    public static final Context provideContext(AppContextProvider appContextProvider) {
        // This returns the context held by AppContextProvider, checked for null.
        return Preconditions.checkNotNullFromProvides(appContextProvider.getContext());
    }
}
