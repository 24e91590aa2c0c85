/*
 * Sends each event to a per-channel EventQueue created on first use; the lock covers only the
 * lookup, and enqueueing happens outside it.
 */
package telemetry

class ChannelEventSink : EventSink {

    private val lock = Any()
    private val channelQueues = LinkedHashMap<Channel, EventQueue>()

    override fun dispatch(channel: Channel, event: AnalyticsEvent) {
        synchronized(lock) {
            channelQueues.getOrPut(channel) {
                EventQueue(channel)
            }
        }.enqueue(event)
    }
}
