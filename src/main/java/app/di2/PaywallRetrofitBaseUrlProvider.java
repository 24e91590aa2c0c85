/*
 * Derives an HttpUrl from AppSettings through the module's provideNewslettersBaseUrl method and
 * returns it.
 */
package app.di2;

import app.environment.AppSettings;

import okhttp3.HttpUrl;

public abstract class PaywallRetrofitBaseUrlProvider implements xx.d_2 {

    public static HttpUrl provide(AppModule module, AppSettings appSettings) {
        return xx.c_2.c(module.provideNewslettersBaseUrl$app_googleRelease(appSettings));
    }
}
