/*
 * Subscription operations: list or restore purchases, each possibly null, buy one by id, and check
 * whether the session is active.
 */
package app.subscription2

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.subscription.PurchaseModel

interface SubscriptionUseCase {
    suspend fun fetchSubscriptions(): List<PurchaseModel>?

    suspend fun purchase(id: String, purchaseModel: PurchaseModel): Result<*>

    suspend fun restoreSubscription(): List<PurchaseModel>?

    suspend fun checkSessionActive(): Boolean
}
