/*
 * Builds the IBrazeNotificationFactory from the AlertsUseCase and a g10.o0_2 value;
 * BrazeNotificationFactoryProvider then passes that factory into BrazeSetup.
 */
package app.di2;

import app.alerts2.AlertsUseCase;

import com.braze.IBrazeNotificationFactory;

public abstract class BrazeNotificationFactoryImplProvider implements xx.d_2 {

    public static IBrazeNotificationFactory provide(AppModule module, AlertsUseCase alertsUseCase, g10.o0_2 coroutineScope) {
        return xx.c_2.c(module.provideBrazeNotificationFactory$app_googleRelease(alertsUseCase, coroutineScope));
    }
}
