/*
 * Returns the config.ConfigRepository built from a Context and AppPreferences;
 * ConfigFileUseCaseProvider combines it with a ConfigFetcher into the domain ConfigRepository.
 */
package app.di2;

import android.content.Context;

import app.settings.AppPreferences;

import config.ConfigRepository;

public abstract class SharedPreferencesProvider implements xx.d_2 {

    public static ConfigRepository provide(AppModule module, Context context, AppPreferences appPreferences) {
        return xx.c_2.c(module.provideConfigFileLocalDataSource$app_googleRelease(context, appPreferences));
    }
}
