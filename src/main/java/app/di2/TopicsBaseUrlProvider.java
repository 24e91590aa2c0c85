/*
 * Derives an HttpUrl from AppSettings through the module's provideResizerBaseUrl method.
 */
package app.di2;

import app.environment.AppSettings;

import okhttp3.HttpUrl;

public abstract class TopicsBaseUrlProvider implements xx.d_2 {

    public static HttpUrl provide(AppModule module, AppSettings appSettings) {
        return xx.c_2.c(module.provideResizerBaseUrl$app_googleRelease(appSettings));
    }
}
