/*
 * Creates the ResizerService from a Retrofit instance using the module's provideResizerService;
 * the caller chooses which Retrofit.
 */
package app.di2;

import com.telravex.android.data.service.resizer.ResizerService;

import retrofit2.Retrofit;

public abstract class ResizerServiceProvider implements xx.d_2 {

    public static ResizerService provide(AppModule module, Retrofit retrofit) {
        return xx.c_2.c(module.provideResizerService$app_googleRelease(retrofit));
    }
}
