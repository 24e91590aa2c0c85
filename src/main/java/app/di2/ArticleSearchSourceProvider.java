/*
 * Builds a DeviceIdSource from the PreferencesStore that ReaderRepositoryProvider supplies;
 * BrazeNotificationFactoryProvider takes the result as input.
 */
package app.di2;

import app.session3.DeviceIdSource;

import data.ads.PreferencesStore;

public abstract class ArticleSearchSourceProvider implements xx.d_2 {

    public static DeviceIdSource provide(AppModule module, PreferencesStore preferencesStore) {
        return xx.c_2.c(module.provideSecureUseCase2$app_googleRelease(preferencesStore));
    }
}
