/*
 * Produces the AlertsUseCase from the SessionUseCase and the alerts.AlertsRepository built by
 * SessionProvider; BrazeNotificationFactoryImplProvider takes this use case as input.
 */
package app.di2;

import alerts.AlertsRepository;

import app.alerts2.AlertsUseCase;
import app.session2.SessionUseCase;

public abstract class NotificationUseCaseProvider implements xx.d_2 {

    public static AlertsUseCase provide(AppModule module, SessionUseCase sessionUseCase, AlertsRepository alertsRepository) {
        return xx.c_2.c(module.provideAlertsUseCase$app_googleRelease(sessionUseCase, alertsRepository));
    }
}
