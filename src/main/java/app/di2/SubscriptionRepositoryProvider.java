/*
 * Wraps SubscriptionServices into a RemoteSubscriptionDataSource, the first of three inputs
 * SubscriptionUseCaseProvider needs to build the domain SubscriptionRepository.
 */
package app.di2;

import app.subscription.RemoteSubscriptionDataSource;

import com.telravex.android.data.service.subscription.SubscriptionServices;

public abstract class SubscriptionRepositoryProvider implements xx.d_2 {

    public static RemoteSubscriptionDataSource provide(AppModule module, SubscriptionServices services) {
        return xx.c_2.c(module.provideSubscriptionRemoteDataSource$app_googleRelease(services));
    }
}
