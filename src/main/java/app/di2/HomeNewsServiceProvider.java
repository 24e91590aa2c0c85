/*
 * Creates the HomeNewsService from a Retrofit instance for HomeNewsRepositoryProvider, which wraps
 * it into HomeNewsService2.
 */
package app.di2;

import com.telravex.android.data.service.home.HomeNewsService;

import retrofit2.Retrofit;

public abstract class HomeNewsServiceProvider implements xx.d_2 {

    public static HomeNewsService provide(AppModule module, Retrofit retrofit) {
        return xx.c_2.c(module.provideHomeNewsService$app_googleRelease(retrofit));
    }
}
