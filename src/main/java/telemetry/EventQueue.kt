/*
 * Buffers up to 512 events for one channel; offer does not block, so an event that arrives when
 * the queue is full is dropped.
 */
package telemetry

import java.util.concurrent.ArrayBlockingQueue

class EventQueue(val channel: Channel) {

    private val lock = Any()
    private val queue = ArrayBlockingQueue<AnalyticsEvent>(512)
    fun enqueue(analyticsEvent: AnalyticsEvent) {
        synchronized(lock) {
            queue.offer(analyticsEvent)
        }
    }
    companion object

}
