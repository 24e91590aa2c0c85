/*
 * Builds the PreferencesStore from AppPreferences; ArticleSearchSourceProvider and SessionProvider
 * both take this store as input.
 */
package app.di2;

import app.settings.AppPreferences;

import data.ads.PreferencesStore;

public abstract class ReaderRepositoryProvider implements xx.d_2 {

    public static PreferencesStore provide(AppModule module, AppPreferences appPreferences) {
        return xx.c_2.c(module.provideSecureRepository$app_googleRelease(appPreferences));
    }
}
