/*
 * Verifies store purchases and links their receipts to the signed-in user, keeping the saved
 * session in step. verifyPurchase sends the purchase's product id and token to the remote source
 * and hands any returned receipt to linkReceiptToUser. That method links the receipt uuid remotely
 * and saves the session the server returns. Current purchase, product id and subscription list are
 * read only from the local PurchaseStore.
 */
package app.ads

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.domain.model.subscription.PurchaseModel
import com.telravex.android.domain.model.subscription.ReceiptModel
import app.session.UserSessionLocalDataSource
import app.subscription.PurchaseStore
import app.subscription.RemoteSubscriptionDataSource
import app.subscription.SubscriptionRepository

class SubscriptionRepositoryImpl(
    private val remote: RemoteSubscriptionDataSource,
    private val subscriptionLocal: PurchaseStore,
    private val userSessionLocalDataSource: UserSessionLocalDataSource,
) : SubscriptionRepository, app.repository2.SubscriptionRepository {

    override suspend fun verifyPurchase(userId: String, purchaseModel: PurchaseModel): Boolean {
        val userSession = userSessionLocalDataSource.getUserSession()

        // Only a Registered session reaches the remote, and any other tier returns false with no
        // network call.
        when (userSession.userTier) {
            UserTier.Registered -> {
                val productId = purchaseModel.originalJson.productId.toString()
                val purchaseToken = purchaseModel.originalJson.purchaseToken.toString()
                val remoteSuccess = remote.verifyReceipt(productId, purchaseToken)

                // A failed verification, or a success with no receipt, yields false and nothing is
                // linked.
                return if (remoteSuccess is Result.Success && remoteSuccess.value != null) {
                    linkReceiptToUser(userId, receiptModel = remoteSuccess.value)
                } else {
                    false
                }
            }

            else -> return false
        }
    }

    override suspend fun getProductId(): String {
        // With no stored purchase the elvis falls back to an empty string.
        val purchaseModel = getCurrentPurchase() as PurchaseModel?
        return purchaseModel?.originalJson?.productId ?: ""
    }

    override suspend fun getCurrentPurchase(): Any? {
        return subscriptionLocal.loadPurchase()
    }

    /** The purchase the store last reported, as the only subscription; null when there is none. */
    override suspend fun fetchSubscriptions(): List<PurchaseModel>? =
        (getCurrentPurchase() as PurchaseModel?)?.let { listOf(it) }

    /** The purchase's receipt checked and linked to the user whose session cookie [id] is. */
    override suspend fun purchase(id: String, purchaseModel: PurchaseModel): Result<*> =
        if (verifyPurchase(id, purchaseModel)) Result.Success(purchaseModel) else Result.Failure(msg = "receipt not linked")

    /**
     * Restoring makes no remote call and returns the stored purchase, just as fetchSubscriptions
     * does.
     */
    override suspend fun restoreSubscription(): List<PurchaseModel>? = fetchSubscriptions()

    suspend fun linkReceiptToUser(
        userId: String,
        receiptModel: ReceiptModel,
    ): Boolean {
        // The session is read before linking so that its barchartJwt carries over into the session
        // the server returns.
        val userSession = userSessionLocalDataSource.getUserSession()

        val remoteSuccess = remote.linkInAppPurchase(userId, receiptModel.receiptUuid.toString())
        return when (remoteSuccess) {
            is Result.Success -> {
                if (remoteSuccess.value != null) {
                    // For example, linking for userId u saves the returned session with cookie u
                    // and the old JWT. A success with no session still returns true but leaves
                    // storage untouched.
                    val updatedUserSession = remoteSuccess.value.copy(cookie = userId, barchartJwt = userSession.barchartJwt)
                    userSessionLocalDataSource.saveUserSession(updatedUserSession)
                }
                true
            }

            else -> false
        }
    }
}
