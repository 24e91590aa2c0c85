package app.subscription

import com.telravex.android.domain.model.subscription.PurchaseModel

/**
 * A store purchase checked by the receipt service and linked to the user.
 */
interface SubscriptionRepository {
    suspend fun verifyPurchase(userId: String, purchaseModel: PurchaseModel): Boolean

    suspend fun getProductId(): String

    suspend fun getCurrentPurchase(): Any?
}
