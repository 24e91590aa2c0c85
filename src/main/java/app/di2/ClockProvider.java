/*
 * Returns a WatchlistCache from the module's provideAppSettings, which takes no arguments.
 */
package app.di2;

import app.article6.WatchlistCache;

public abstract class ClockProvider implements xx.d_2 {

    public static WatchlistCache provide(AppModule module) {
        return xx.c_2.c(module.provideAppSettings$app_googleRelease());
    }
}
