/*
 * Creates a Retrofit instance for the given HttpUrl through the module's createRetrofitResizer
 * method.
 */
package app.di2;

import okhttp3.HttpUrl;

import retrofit2.Retrofit;

public abstract class RetrofitHomeSectionsProvider implements xx.d_2 {

    public static Retrofit provide(AppModule module, HttpUrl httpUrl) {
        return xx.c_2.c(module.createRetrofitResizer$app_googleRelease(httpUrl));
    }
}
