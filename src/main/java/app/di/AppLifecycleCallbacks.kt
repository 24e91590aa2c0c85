/*
 * Logs each activity lifecycle transition at verbose level and, on every resume, launches the
 * startup tasks in the injected coroutine scope. Only resume triggers work; the other callbacks
 * just log. Resume fires whenever any activity returns to the foreground, so the session and
 * billing refreshes run again each time rather than once per process. The injected scope decides
 * the dispatcher and cancellation.
 */
package app.di

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.billing.BillingRepository
import app.session2.SessionUseCase
import app.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AppLifecycleCallbacks(
    private val scope: CoroutineScope,
    private val sessionUseCase: SessionUseCase,
    private val billingUseCase: BillingRepository
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        AppLogger.v(message = "onActivityResumed at ${activity.localClassName}")
        // Each call starts a separate coroutine, and nothing here stops two quick resumes from
        // running the refreshes at the same time.
        launchStartupTasks()
    }

    override fun onActivityStarted(activity: Activity) {
        AppLogger.v(message = "onActivityStarted at ${activity.localClassName}")
    }

    override fun onActivityDestroyed(activity: Activity) {
        AppLogger.v(message = "onActivityDestroyed at ${activity.localClassName}")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        AppLogger.v(message = "onActivitySaveInstanceState at ${activity.localClassName}")
    }

    override fun onActivityStopped(activity: Activity) {
        AppLogger.v(message = "onActivityStopped at ${activity.localClassName}")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AppLogger.v(message = "onActivityCreated at ${activity.localClassName}")
    }

    override fun onActivityPaused(activity: Activity) {
        AppLogger.v(message = "onActivityPaused at ${activity.localClassName}")
    }

    // Runs the session setup first, then the billing setup.
    fun launchStartupTasks() = scope.launch {
        // Both calls run in one coroutine; if the session refresh throws, the billing refresh is skipped
        // for that launch.
        sessionUseCase.refreshSession()
        billingUseCase.acknowledgePurchases()
    }
}
