/*
 * Derives an HttpUrl from AppSettings through the module's provideNotificationsBaseUrl method and
 * returns the value passed through xx.c_2.c.
 */
package app.di2;

import app.environment.AppSettings;

import okhttp3.HttpUrl;

public abstract class ArticleBaseUrlProvider implements xx.d_2 {

    public static HttpUrl provide(AppModule module, AppSettings appSettings) {
        return xx.c_2.c(module.provideNotificationsBaseUrl$app_googleRelease(appSettings));
    }
}
