/*
 * Returns the push.braze AnalyticsTracker that provideBrazeAttributes builds from an Android
 * Context.
 */
package app.di2;

import android.content.Context;

import app.push.braze.AnalyticsTracker;

public abstract class BrazeProvider implements xx.d_2 {

    public static AnalyticsTracker provide(AppModule module, Context context) {
        return xx.c_2.c(module.provideBrazeAttributes$app_googleRelease(context));
    }
}
