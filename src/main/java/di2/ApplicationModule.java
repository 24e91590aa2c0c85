package di2;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ApplicationModule implements Factory {
    public static final Application provideApplication(AppContextProvider appContextProvider) {
        // The result of getApplication is checked for null.
        return Preconditions.checkNotNullFromProvides(appContextProvider.getApplication());
    }
}
