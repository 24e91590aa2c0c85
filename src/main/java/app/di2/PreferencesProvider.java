/*
 * Returns a PushSubscriptionApi that provideAlertsLocalDataSource builds from a Context;
 * SessionProvider takes it as its first input.
 */
package app.di2;

import android.content.Context;

import app.push.braze.PushSubscriptionApi;

public abstract class PreferencesProvider implements xx.d_2 {

    public static PushSubscriptionApi provide(AppModule module, Context context) {
        return xx.c_2.c(module.provideAlertsLocalDataSource$app_googleRelease(context));
    }
}
