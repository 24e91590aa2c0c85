package app.di2;

import com.telravex.android.data.service.bririra.BririRaService;

import retrofit2.Retrofit;

public abstract class BririRaServiceProvider implements xx.d_2 {

    /**
     * Takes a Retrofit and returns BririRaService; only that Retrofit is used.
     */
    public static BririRaService provide(AppModule module, Retrofit retrofit) {
        return xx.c_2.c(module.provideBririRaService$app_googleRelease(retrofit));
    }
}
