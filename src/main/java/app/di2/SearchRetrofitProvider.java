/*
 * Creates a Retrofit instance for the given HttpUrl using createRetrofitSearch.
 */
package app.di2;

import okhttp3.HttpUrl;

import retrofit2.Retrofit;

public abstract class SearchRetrofitProvider implements xx.d_2 {

    public static Retrofit provide(AppModule module, HttpUrl httpUrl) {
        return xx.c_2.c(module.createRetrofitSearch$app_googleRelease(httpUrl));
    }
}
