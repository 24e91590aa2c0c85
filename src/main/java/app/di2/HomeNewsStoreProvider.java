/*
 * Returns a HomeNewsResponseMapper that the module's provideNewsLocalDataSource method builds from
 * AppSettings alone.
 */
package app.di2;

import app.environment.AppSettings;

import app.homefeed.HomeNewsResponseMapper;

public abstract class HomeNewsStoreProvider implements xx.d_2 {

    public static HomeNewsResponseMapper provide(AppModule module, AppSettings settings) {
        return xx.c_2.c(module.provideNewsLocalDataSource$app_googleRelease(settings));
    }
}
