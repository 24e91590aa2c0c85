/*
 * Creates ConfigFileServices from a Retrofit instance, the start of the chain that ends in the
 * domain ConfigRepository.
 */
package app.di2;

import com.telravex.android.data.service.configFile.ConfigFileServices;

import retrofit2.Retrofit;

public abstract class ConfigFileServicesProvider implements xx.d_2 {

    public static ConfigFileServices provide(AppModule module, Retrofit retrofit) {
        return xx.c_2.c(module.provideConfigFileServices$app_googleRelease(retrofit));
    }
}
