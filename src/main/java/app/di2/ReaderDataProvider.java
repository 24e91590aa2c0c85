/*
 * Gathers ten dependencies (alerts, AbTestRepository, barchart, bookmarks, config, subscriptions,
 * events, session, paywall and settings) and hands them to provideSettingsUseCase, which builds an
 * analytics.AnalyticsTracker, a different type from the push.braze one.
 */
package app.di2;

import alerts.AlertsRepository;

import analytics.AnalyticsTracker;

import app.barchart.BarchartUseCase;
import app.environment.AppSettings;

import data.ads.AbTestRepository;

import domain.bookmark.BookmarkRepository;
import domain.config.ConfigRepository;
import domain.paywall.PaywallRepository;
import domain.session.SessionRepository;
import domain.subscription.SubscriptionRepository;

import events.EventListener;

public abstract class ReaderDataProvider implements xx.d_2 {

    public static AnalyticsTracker provide(AppModule module, AlertsRepository alertsRepository, AbTestRepository abTestRepository, BarchartUseCase barchartUseCase, BookmarkRepository bookmarkRepository, ConfigRepository configRepository, SubscriptionRepository subscriptionRepository, EventListener eventListener, SessionRepository sessionRepository, PaywallRepository paywallRepository, AppSettings appSettings) {
        // Arguments go out in the same order as the parameter list, so adding a dependency means
        // changing both lists together.
        return xx.c_2.c(module.provideSettingsUseCase$app_googleRelease(alertsRepository, abTestRepository, barchartUseCase, bookmarkRepository, configRepository, subscriptionRepository, eventListener, sessionRepository, paywallRepository, appSettings));
    }
}
