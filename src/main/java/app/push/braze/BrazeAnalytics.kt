/*
 * Forwards analytics calls to the Braze SDK instance for the held context: user identity,
 * purchases, custom user attributes and newsletter sign-up events.
 */
package app.push.braze

import android.content.Context
import com.braze.Braze
import java.math.BigDecimal

class BrazeAnalytics(private val context: Context) : AnalyticsTracker {

    override fun changeUser(brazeId: String) {
        Braze.getInstance(context).changeUser(brazeId)
    }

    override fun logPurchase(productId: String, currencyCode: String, price: BigDecimal) {
        Braze.getInstance(context).logPurchase(productId, currencyCode, price)
    }

    override fun setUserAttributes(experiments: String?, accountType: String, subscriptionType: String, isSubscribed: Boolean, isRegistered: Boolean, isAnonymous: Boolean) {
        // If currentUser is null, every attribute write below is skipped. A null experiments value
        // is stored as an empty string.
        val brazeUserFuture = Braze.getInstance(context).currentUser
        brazeUserFuture?.setCustomUserAttribute("amelia_experiments", experiments ?: "")
        brazeUserFuture?.setCustomUserAttribute("accountType", accountType)
        brazeUserFuture?.setCustomUserAttribute("subscriptionType", subscriptionType)
        brazeUserFuture?.setCustomUserAttribute("isSubscribed", isSubscribed)
        brazeUserFuture?.setCustomUserAttribute("isRegistered", isRegistered)
        brazeUserFuture?.setCustomUserAttribute("isAnonymous", isAnonymous)
    }

    override fun logNewsletterSignup(name: String) {
        // The event name embeds the newsletter name, e.g. "sports" logs "sports newsletter sign
        // up".
        Braze.getInstance(context).logCustomEvent("$name newsletter sign up")
    }
}
