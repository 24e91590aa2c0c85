package app.repository2

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.subscription.PurchaseModel

/**
 * The user's Play subscriptions.
 */
interface SubscriptionRepository {
    /**
     * The active subscriptions; null when there are none.
     */
    suspend fun fetchSubscriptions(): List<PurchaseModel>?

    suspend fun purchase(id: String, purchaseModel: PurchaseModel): Result<*>

    /**
     * The purchases found again for this account; null when there are none.
     */
    suspend fun restoreSubscription(): List<PurchaseModel>?
}
