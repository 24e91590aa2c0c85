/*
 * Creates a Retrofit instance for the given HttpUrl using the module's createRetrofitDatabase
 * method.
 */
package app.di2;

import okhttp3.HttpUrl;

import retrofit2.Retrofit;

public abstract class BaseRetrofitProvider implements xx.d_2 {

    public static Retrofit provide(AppModule module, HttpUrl httpUrl) {
        return xx.c_2.c(module.createRetrofitDatabase$app_googleRelease(httpUrl));
    }
}
