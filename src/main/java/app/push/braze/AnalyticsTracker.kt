package app.push.braze

import java.math.BigDecimal

/**
 * User identity, attributes and custom events kept by the messaging service.
 */
interface AnalyticsTracker {
    fun changeUser(brazeId: String)

    fun logPurchase(productId: String, currencyCode: String, price: BigDecimal)

    fun setUserAttributes(experiments: String?, accountType: String, subscriptionType: String, isSubscribed: Boolean, isRegistered: Boolean, isAnonymous: Boolean)

    fun logNewsletterSignup(name: String)
}
