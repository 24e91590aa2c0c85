/*
 * Creates SubscriptionServices from a Retrofit instance, which SubscriptionRepositoryProvider
 * wraps into a RemoteSubscriptionDataSource.
 */
package app.di2;

import com.telravex.android.data.service.subscription.SubscriptionServices;

import retrofit2.Retrofit;

public abstract class SubscriptionServicesProvider implements xx.d_2 {

    public static SubscriptionServices provide(AppModule module, Retrofit retrofit) {
        return xx.c_2.c(module.provideSubscriptionServices$app_googleRelease(retrofit));
    }
}
