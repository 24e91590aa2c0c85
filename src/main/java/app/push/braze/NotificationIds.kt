package app.push.braze

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.atomic.AtomicInteger

/**
 * Ids for the notifications the app posts itself, one new id per call, so that a later alert
 * does not replace an earlier one.
 */
object NotificationIds {
    private val lastId = AtomicInteger(0)

    fun nextId(): Int = lastId.incrementAndGet()

    /**
     * True when the app may post notifications and the channel (created by the application)
     * exists and is not turned off.
     */
    fun isChannelEnabled(context: Context, channelId: String): Boolean {
        val manager = NotificationManagerCompat.from(context)
        val channel = manager.getNotificationChannelCompat(channelId) ?: return false
        return manager.areNotificationsEnabled() && channel.importance != NotificationManagerCompat.IMPORTANCE_NONE
    }
    /** A stock price alert push carries the triggered alert as its "alert" payload. */
    fun isStockAlert(remoteMessage: RemoteMessage): Boolean = remoteMessage.data.containsKey("alert")
}
