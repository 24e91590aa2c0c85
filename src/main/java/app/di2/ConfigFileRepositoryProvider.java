/*
 * Wraps ConfigFileServices into a ConfigFetcher, which ConfigFileUseCaseProvider pairs with the
 * config.ConfigRepository to build the domain repository.
 */
package app.di2;

import com.telravex.android.data.service.configFile.ConfigFileServices;

import config.ConfigFetcher;

public abstract class ConfigFileRepositoryProvider implements xx.d_2 {

    public static ConfigFetcher provide(AppModule module, ConfigFileServices configFileServices) {
        return xx.c_2.c(module.provideConfigFileRemoteDataSource$app_googleRelease(configFileServices));
    }
}
