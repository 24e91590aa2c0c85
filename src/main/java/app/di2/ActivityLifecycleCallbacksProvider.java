/*
 * Builds the app's Application.ActivityLifecycleCallbacks by handing the g10.o0_2 value, the
 * SessionUseCase and the BillingRepository to the AppModule method, returning its result through
 * xx.c_2.c.
 */
package app.di2;

import android.app.Application;

import app.billing.BillingRepository;
import app.session2.SessionUseCase;

public abstract class ActivityLifecycleCallbacksProvider implements xx.d_2 {

    public static Application.ActivityLifecycleCallbacks provide(AppModule module, g10.o0_2 coroutineScope, SessionUseCase sessionUseCase, BillingRepository billingRepository) {
        return xx.c_2.c(module.provideActivityLifecycleCallbacks$app_googleRelease(coroutineScope, sessionUseCase, billingRepository));
    }
}
