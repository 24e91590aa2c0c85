/*
 * Assembles the PaywallDataSource from AppSettings, AppPreferences, PaywallService and
 * GameService, passing them in declared order to providePaywallRemoteDataSource.
 * PaywallStoreProvider wraps the result into the domain PaywallRepository.
 */
package app.di2;

import app.environment.AppSettings;
import app.settings.AppPreferences;

import com.telravex.android.data.service.paywall.GameService;
import com.telravex.android.data.service.paywall.PaywallService;

import paywall.PaywallDataSource;

public abstract class PaywallUseCaseProvider implements xx.d_2 {

    public static PaywallDataSource provide(AppModule module, AppSettings appSettings, AppPreferences appPreferences, PaywallService paywallService, GameService gameService) {
        return xx.c_2.c(module.providePaywallRemoteDataSource$app_googleRelease(appSettings, appPreferences, paywallService, gameService));
    }
}
