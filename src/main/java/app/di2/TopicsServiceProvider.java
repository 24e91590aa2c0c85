/*
 * Creates the TopicsService from a Retrofit instance using the module's provideTopicsService
 * method.
 */
package app.di2;

import com.telravex.android.data.service.topics.TopicsService;

import retrofit2.Retrofit;

public abstract class TopicsServiceProvider implements xx.d_2 {

    public static TopicsService provide(AppModule module, Retrofit retrofit) {
        return xx.c_2.c(module.provideTopicsService$app_googleRelease(retrofit));
    }
}
