package di2;

import android.app.Application;

import xx.d_2;

public abstract class ApplicationModule implements d_2 {
    public static final Application provideApplication(AppContextProvider appContextProvider) {
        // The result of getApplication passes through xx.c_2.c and is cast back to Application.
        return (Application) xx.c_2.c(appContextProvider.getApplication());
    }
}
