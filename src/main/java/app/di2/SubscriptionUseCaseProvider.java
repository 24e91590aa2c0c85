/*
 * Assembles the domain SubscriptionRepository from the RemoteSubscriptionDataSource, a
 * PurchaseStore and the UserSessionLocalDataSource through provideSubscriptionRepository2. Both
 * SubscriptionStoreProvider and ReaderDataProvider take the resulting repository as input.
 */
package app.di2;

import app.session.UserSessionLocalDataSource;
import app.subscription.PurchaseStore;
import app.subscription.RemoteSubscriptionDataSource;

import domain.subscription.SubscriptionRepository;

public abstract class SubscriptionUseCaseProvider implements xx.d_2 {

    public static SubscriptionRepository provide(AppModule module, RemoteSubscriptionDataSource remoteSubscriptionDataSource, PurchaseStore purchaseStore, UserSessionLocalDataSource userSessionLocalDataSource) {
        return xx.c_2.c(module.provideSubscriptionRepository2$app_googleRelease(remoteSubscriptionDataSource, purchaseStore, userSessionLocalDataSource));
    }
}
