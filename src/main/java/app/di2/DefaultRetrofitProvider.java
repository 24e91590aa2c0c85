/*
 * Returns the module's base Retrofit, built by provideBaseRetrofit with no inputs.
 */
package app.di2;

import retrofit2.Retrofit;

public abstract class DefaultRetrofitProvider implements xx.d_2 {

    public static Retrofit provide(AppModule module) {
        return xx.c_2.c(module.provideBaseRetrofit$app_googleRelease());
    }
}
