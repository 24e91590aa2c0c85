/*
 * Keeps one tracking listener per activity, created when the activity is created and found again
 * by the activity's hash code in later lifecycle callbacks. A listener is built only when the
 * customer id and market resource strings are non-empty. Pause and stop mark the listener idle.
 * Resume may attach scroll tracking and send a "focus" page ping. Destroy removes the entry and
 * shuts down its scheduler. The two nullable constructor flags default to false and are copied
 * into every listener built after that.
 */
package com.brasaren.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import com.obbetro.listener.tracker.MListener
import com.obbetro.listener.tracker.`MListener$2`
import com.obbetro.listener.tracker.`MListener$3`
import com.obbetro.listener.tracker.MLogger
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class MListenerList(enableActivityTracking: Boolean?, debug: Boolean?) : Application.ActivityLifecycleCallbacks {
    // Listeners keyed by the hash code of the activity they track
    val map = LinkedHashMap<Int, MListener>()

    var enableActivityTracking = false
    var debug = false

    init {
        // A null flag behaves exactly like false.
        this.enableActivityTracking = enableActivityTracking ?: false
        this.debug = debug ?: false
    }

    /**
     * Returns null for a null activity and for an unregistered one, so callers handle both with
     * one safe call.
     */
    fun getListener(activity: Activity?): MListener? {
        return if (activity != null) {
            map[activity.hashCode()]
        } else null

    }

    override fun onActivityPaused(activity: Activity) {
        val listener = getListener(activity)
        listener?.setAppIdle()
    }

    override fun onActivityResumed(activity: Activity) {
        val listener = getListener(activity)
        if (listener != null) {
            // The null-scheduler check limits this setup to once per listener, although resume
            // fires on every return to the foreground.
            if (listener.enableActivityTracking && listener.scheduler == null &&
                    listener.activity != null && listener.scrollDetection) {
                val root = listener.activity.findViewById(android.R.id.content) as ViewGroup
                // With no child under the content view, getChildAt returns null and tracking setup
                // is skipped for this resume.
                val view = root.getChildAt(0) as ViewGroup?
                if (view != null) {
                    view.viewTreeObserver.addOnScrollChangedListener(`MListener$2`(listener))
                    listener.scheduler = ScheduledThreadPoolExecutor(1)
                    // Runs once after activityTrackingMinVisitTime seconds; for example, 10 fires
                    // ten seconds after the first qualifying resume.
                    listener.scheduler.schedule(`MListener$3`(listener),
                            listener.activityTrackingMinVisitTime.toLong(), TimeUnit.SECONDS)
                }
            }
            // appActive is set before the ping, so a resume while already active sends nothing.
            if (!listener.appActive) {
                listener.appActive = true
                listener.sendPagePing("focus")
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Removing rather than reading the entry drops the listener, so a later activity with the
        // same hash code cannot reuse it.
        val listener = map.remove(activity.hashCode())
        if (listener != null) {
            if (listener.activityView != null) {
                listener.scheduler.shutdownNow()
                listener.activityView = null
            }
        }

        synchronized(this) {
            for (entry in map.entries) {
                val list = entry.value
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
        val listener = getListener(activity)
        listener?.setAppIdle()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only customer id and market decide whether a listener is built; collector URL and app id
        // are passed on even when empty.
        val customerId = activity.getString(R.string.mather_customer_id)
        val market = activity.getString(R.string.mather_market)
        val collectorUrl = activity.getString(R.string.mather_collector_url)
        val appId = activity.getString(R.string.mather_app_id)

        if (!TextUtils.isEmpty(customerId) && !TextUtils.isEmpty(market)) {
            val builder = MListener.Builder(activity, customerId, market)
            builder.collectorUrl = collectorUrl
            builder.appId = appId
            builder.enableActivityTracking = enableActivityTracking
            builder.logLevel = if (debug) MLogger.LogLevel.DEBUG else MLogger.LogLevel.ERROR
            // Any listener already stored under this hash code is replaced.
            map[activity.hashCode()] =
                    MListener(builder)
        }
    }

}
