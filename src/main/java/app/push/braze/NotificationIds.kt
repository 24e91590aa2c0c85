package app.push.braze

import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.atomic.AtomicInteger

/**
 * Ids for the notifications the app posts itself, one new id per call, so that a later alert
 * does not replace an earlier one.
 */
object NotificationIds {
    private val lastId = AtomicInteger(0)

    fun nextId(): Int = lastId.incrementAndGet()

    /** A stock price alert push carries the triggered alert as its "alert" payload. */
    fun isStockAlert(remoteMessage: RemoteMessage): Boolean = remoteMessage.data.containsKey("alert")
}
