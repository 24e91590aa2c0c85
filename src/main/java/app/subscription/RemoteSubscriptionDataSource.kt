package app.subscription

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.subscription.ReceiptModel

/**
 * The receipt service: saves a store purchase as a receipt and links a receipt to the signed-in
 * user, whose profile comes back.
 */
interface RemoteSubscriptionDataSource {
    suspend fun verifyReceipt(purchaseId: String?, purchaseToken: String?): Result<ReceiptModel>

    suspend fun linkInAppPurchase(purchaseId: String?, purchaseToken: String?): Result<UserSessionModel?>
}
