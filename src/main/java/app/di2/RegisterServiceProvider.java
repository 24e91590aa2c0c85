/*
 * Creates the RegisterService from a Retrofit instance, the first step of the register chain that
 * ends in ArticleStore.
 */
package app.di2;

import com.telravex.android.data.service.register.RegisterService;

import retrofit2.Retrofit;

public abstract class RegisterServiceProvider implements xx.d_2 {

    public static RegisterService provide(AppModule module, Retrofit retrofit) {
        return xx.c_2.c(module.provideRegisterService$app_googleRelease(retrofit));
    }
}
