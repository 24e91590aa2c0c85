package app.push.braze

import java.util.concurrent.atomic.AtomicInteger

/**
 * Ids for the notifications the app posts itself, one new id per call, so that a later alert
 * does not replace an earlier one.
 */
object NotificationIds {
    private val lastId = AtomicInteger(0)

    fun nextId(): Int = lastId.incrementAndGet()
}
