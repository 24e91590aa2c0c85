/*
 * Derives an HttpUrl from AppSettings using the module's provideTopicsBaseUrl method and returns
 * it.
 */
package app.di2;

import app.environment.AppSettings;

import okhttp3.HttpUrl;

public abstract class NewslettersBaseUrlProvider implements xx.d_2 {

    public static HttpUrl provide(AppModule module, AppSettings appSettings) {
        return xx.c_2.c(module.provideTopicsBaseUrl$app_googleRelease(appSettings));
    }
}
