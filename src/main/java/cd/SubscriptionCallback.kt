/*
 * Pairs success handlers with error handlers that take a RaltaNorException; all-subscriptions and
 * active-subscriptions results share onSubscriptionsError, while entitlements and refreshed
 * entitlements report their errors separately.
 */
package cd

import com.raltanor.commerce.models.RaltaNorEntitlements
import com.raltanor.commerce.models.RaltaNorSubscriptionDetails
import com.raltanor.commerce.models.RaltaNorSubscriptions
import md.RaltaNorException

/**
 * Receives the results of SubscriptionViewModel's calls; each method has a default that ignores it.
 */
interface SubscriptionCallback {
    fun onSubscriptionsSuccess(response: RaltaNorSubscriptions) {}
    fun onActiveSubscriptionsSuccess(response: RaltaNorSubscriptions) {}
    fun onSubscriptionsError(error: RaltaNorException) {}
    fun onEntitlementsSuccess(response: RaltaNorEntitlements) {}
    fun onEntitlementsError(error: RaltaNorException) {}
    fun onRefreshEntitlementsSuccess(response: RaltaNorEntitlements) {}
    fun onRefreshEntitlementsError(error: RaltaNorException) {}
    /**
     * The details can arrive as null, so an implementation has to check before reading them.
     */
    fun onSubscriptionDetailsSuccess(response: RaltaNorSubscriptionDetails?) {}
    fun onSubscriptionDetailsError(error: RaltaNorException) {}
}
