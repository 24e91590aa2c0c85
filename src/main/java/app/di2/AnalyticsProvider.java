/*
 * Returns a CoroutineScopeProvider from the module's provideAdsRemoteDataSource method, which
 * takes no further arguments.
 */
package app.di2;

import data.ads.CoroutineScopeProvider;

public abstract class AnalyticsProvider implements xx.d_2 {

    public static CoroutineScopeProvider provide(AppModule module) {
        return xx.c_2.c(module.provideAdsRemoteDataSource$app_googleRelease());
    }
}
