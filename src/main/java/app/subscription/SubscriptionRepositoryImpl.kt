/*
 * Calls the subscription service for Google purchases. verifyReceipt posts the purchase id and
 * token as a receipt and maps the body to a ReceiptModel. linkInAppPurchase attaches a purchase
 * and maps the returned user profile to a session. Both wrap results in Result: HTTP errors become
 * failures carrying the status code and message, and caught exceptions become logged failures with
 * no code.
 */
package app.subscription

import app.billing2.ReceiptMapper
import app.session4.SessionMapper
import app.util.AppLogger
import com.telravex.android.data.service.ProfileResponse
import com.telravex.android.data.service.subscription.ReceiptRequestBody
import com.telravex.android.data.service.subscription.SubscriptionServices
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.subscription.ReceiptModel

class SubscriptionRepositoryImpl(
    private val service: SubscriptionServices,
    private val mapper: ReceiptMapper,
    private val sessionMapper: SessionMapper
) : RemoteSubscriptionDataSource {

    override suspend fun verifyReceipt(purchaseId: String?, purchaseToken: String?): Result<ReceiptModel> {
        return try {
            val requestBody = ReceiptRequestBody(
                purchaseId,
                purchaseToken,
                "GOOGLE")
            val response = service.saveReceipt(requestBody)
            // A successful response with an empty body is treated as a failure that carries the
            // success status code.
            if(response.isSuccessful && response.body() != null) {
                val model = mapper.toReceiptModel(response.body()!!)
                Result.Success(model)
            } else {
                Result.Failure(response.code(), response.message())
            }

        } catch (ex: Exception) {
            AppLogger.e(ex)
            Result.Failure(null,ex.message, ex)
        }
    }

    override suspend fun linkInAppPurchase(purchaseId: String?, purchaseToken: String?): Result<UserSessionModel?> {
        return try {
            val response = service.linkInAppPurchase(purchaseId.orEmpty(), purchaseToken.orEmpty())
            if(response.isSuccessful) {
                // Unlike verifyReceipt, a missing body is not a failure here, and the mapper
                // receives a null user and a null extra.
                val model = sessionMapper.fromUser((response.body() as ProfileResponse?)?.user, (response.body() as ProfileResponse?)?.extra)
                Result.Success(model)
            } else {
                Result.Failure(response.code(), response.message())
            }

        } catch (ex: Exception) {
            AppLogger.e(ex)
            Result.Failure(null,ex.message, ex)
        }
    }

}
