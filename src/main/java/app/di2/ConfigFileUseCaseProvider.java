/*
 * Combines the config.ConfigRepository from SharedPreferencesProvider and the ConfigFetcher from
 * ConfigFileRepositoryProvider into the domain ConfigRepository, which five other providers here
 * take as input.
 */
package app.di2;

import config.ConfigFetcher;

import domain.config.ConfigRepository;

public abstract class ConfigFileUseCaseProvider implements xx.d_2 {

    public static ConfigRepository provide(AppModule module, config.ConfigRepository configRepository, ConfigFetcher configFetcher) {
        return xx.c_2.c(module.provideConfigFileRepository$app_googleRelease(configRepository, configFetcher));
    }
}
