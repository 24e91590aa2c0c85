/*
 * Creates the PaywallService from a Retrofit instance; PaywallUseCaseProvider combines it with
 * GameService and the settings.
 */
package app.di2;

import com.telravex.android.data.service.paywall.PaywallService;

import retrofit2.Retrofit;

public abstract class PaywallServiceProvider implements xx.d_2 {

    public static PaywallService provide(AppModule module, Retrofit retrofit) {
        return xx.c_2.c(module.providePaywallService$app_googleRelease(retrofit));
    }
}
