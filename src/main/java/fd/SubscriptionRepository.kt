/*
 * Declares the commerce calls, each returning an Either with a RaltaNorException on one side and a
 * possibly null result on the other.
 */
package fd

import com.raltanor.commerce.models.RaltaNorEntitlements
import com.raltanor.commerce.models.RaltaNorSubscriptionDetails
import com.raltanor.commerce.models.RaltaNorSubscriptions
import com.raltanor.commons.util.Either
import md.RaltaNorException

/**
 * The commerce calls that SubscriptionViewModel makes.
 */
interface SubscriptionRepository {
    /**
     * subscriptions and activeSubscriptions share a return type, so a caller can't tell the two
     * lists apart by type.
     */
    suspend fun subscriptions(): Either<RaltaNorException, RaltaNorSubscriptions?>
    suspend fun activeSubscriptions(): Either<RaltaNorException, RaltaNorSubscriptions?>
    suspend fun entitlements(): Either<RaltaNorException, RaltaNorEntitlements?>
    suspend fun refreshEntitlements(): Either<RaltaNorException, RaltaNorEntitlements?>
    suspend fun subscriptionDetails(id: String): Either<RaltaNorException, RaltaNorSubscriptionDetails?>
}
