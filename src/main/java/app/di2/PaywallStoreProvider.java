/*
 * Builds the domain PaywallRepository from the PaywallDataSource; ReaderDataProvider takes the
 * resulting repository as an input.
 */
package app.di2;

import paywall.PaywallDataSource;

import domain.paywall.PaywallRepository;

public abstract class PaywallStoreProvider implements xx.d_2 {

    public static PaywallRepository provide(AppModule module, PaywallDataSource paywallDataSource) {
        return xx.c_2.c(module.providePaywallRepository$app_googleRelease(paywallDataSource));
    }
}
