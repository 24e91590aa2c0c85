/*
 * Sets the current Braze user's push subscription state and reads the registered push token from
 * the Braze instance for the held context.
 */
package app.push.braze

import android.content.Context
import com.braze.Braze
import com.braze.enums.NotificationSubscriptionType

class BrazePushManager(
    private val context: Context
): PushSubscriptionApi {

    override fun subscribe(): Boolean {
        // With no current user nothing changes and false is returned; otherwise the SDK call's own
        // result is returned.
        Braze.getInstance(context).currentUser?.apply {
            return setPushNotificationSubscriptionType(NotificationSubscriptionType.OPTED_IN)
        }
        return false
    }

    override fun unsubscribe(): Boolean {
        Braze.getInstance(context).currentUser?.apply {
            return setPushNotificationSubscriptionType(NotificationSubscriptionType.UNSUBSCRIBED)
        }
        return false
    }

    override fun getPushToken(): String {
        // A missing token yields an empty string instead of null.
        return Braze.getInstance(context).registeredPushToken.orEmpty()
    }
}
