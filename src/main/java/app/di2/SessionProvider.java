/*
 * Builds the alerts.AlertsRepository from the PushSubscriptionApi, the app.alerts AlertsRepository
 * from DatabaseRepositoryProvider, the PreferencesStore, a StockDataSource and the domain
 * ConfigRepository. Because two AlertsRepository types meet here, the parameter uses the fully
 * qualified app.alerts name.
 */
package app.di2;

import alerts.AlertsRepository;

import app.barchart.remote.StockDataSource;
import app.push.braze.PushSubscriptionApi;

import data.ads.PreferencesStore;

import domain.config.ConfigRepository;

public abstract class SessionProvider implements xx.d_2 {

    public static AlertsRepository provide(AppModule module, PushSubscriptionApi pushSubscriptionApi, app.alerts.AlertsRepository alertsRepository, PreferencesStore preferencesStore, StockDataSource stockDataSource, ConfigRepository configRepository) {
        return xx.c_2.c(module.provideAlertsRepository2$app_googleRelease(pushSubscriptionApi, alertsRepository, preferencesStore, stockDataSource, configRepository));
    }
}
