package app.push.braze

/**
 * The push subscription of the current messaging user.
 */
interface PushSubscriptionApi {
    fun subscribe(): Boolean

    fun unsubscribe(): Boolean

    fun getPushToken(): String
}
