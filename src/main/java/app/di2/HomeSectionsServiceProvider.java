/*
 * Creates the HomeSectionsService from a Retrofit instance, the first step toward the FlowSource
 * built in HomeSectionsRepositoryProvider.
 */
package app.di2;

import com.telravex.android.data.service.home.HomeSectionsService;

import retrofit2.Retrofit;

public abstract class HomeSectionsServiceProvider implements xx.d_2 {

    public static HomeSectionsService provide(AppModule module, Retrofit retrofit) {
        return xx.c_2.c(module.provideHomeSectionsService$app_googleRelease(retrofit));
    }
}
