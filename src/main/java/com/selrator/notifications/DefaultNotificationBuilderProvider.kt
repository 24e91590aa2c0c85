/*
 * Lazily finds the app's main activity class by reading the activities declared for its own
 * package and loading each by its class name, then caches the result for later reads.
 */
package com.selrator.notifications

import android.content.pm.PackageManager
import com.selrator.BaseApplication
import com.selrator.BaseMainActivity
import com.evrerel.flagship.features.notification.NotificationBuilderProvider

class DefaultNotificationBuilderProvider(@JvmField val app: BaseApplication) : NotificationBuilderProvider {

    // First declared activity that extends BaseMainActivity, or null if none does
    val mainActivityCls by lazy {
        val activityInfo =
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities
        activityInfo.firstOrNull {
            // Each declared activity is loaded by name to test whether it is a BaseMainActivity
            // subtype.
            BaseMainActivity::class.java.isAssignableFrom(Class.forName(it.name))
        }?.let { Class.forName(it.name) }
    }
}
