/*
 * Produces the SubscriptionUseCase from the SessionUseCase, the domain SubscriptionRepository and
 * a g10.k0_2 value, passed in that order to provideSubscriptionUseCase; the repository comes from
 * SubscriptionUseCaseProvider.
 */
package app.di2;

import app.session2.SessionUseCase;

import app.subscription2.SubscriptionUseCase;

import domain.subscription.SubscriptionRepository;

public abstract class SubscriptionStoreProvider implements xx.d_2 {

    public static SubscriptionUseCase provide(AppModule module, SessionUseCase sessionUseCase, SubscriptionRepository subscriptionRepository, g10.k0_2 coroutineDispatcher) {
        return xx.c_2.c(module.provideSubscriptionUseCase$app_googleRelease(sessionUseCase, subscriptionRepository, coroutineDispatcher));
    }
}
