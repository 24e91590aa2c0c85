/*
 * Obtains the bookmark HttpUrl from AppSettings through the module's provideBookmarkBaseUrl
 * method.
 */
package app.di2;

import app.environment.AppSettings;

import okhttp3.HttpUrl;

public abstract class BookmarkBaseUrlProvider implements xx.d_2 {

    public static HttpUrl provide(AppModule module, AppSettings appSettings) {
        return xx.c_2.c(module.provideBookmarkBaseUrl$app_googleRelease(appSettings));
    }
}
