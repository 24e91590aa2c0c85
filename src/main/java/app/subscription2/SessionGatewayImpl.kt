/*
 * Implements SubscriptionUseCase by passing fetch, purchase and restore calls to
 * SubscriptionRepository. Purchase and restore run on the injected dispatcher, and
 * checkSessionActive combines the session state with a restore attempt.
 */
package app.subscription2

import app.repository2.SubscriptionRepository
import app.session2.SessionUseCase
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.subscription.PurchaseModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SessionGatewayImpl(
    private val sessionUseCase: SessionUseCase,
    private val repository: SubscriptionRepository,
    private val dispatcher: CoroutineDispatcher
) : SubscriptionUseCase {

    /**
     * No withContext here, so the fetch runs on the caller's coroutine context, not on the
     * injected dispatcher.
     */
    override suspend fun fetchSubscriptions() =
        repository.fetchSubscriptions()

    override suspend fun purchase(id: String, purchaseModel: PurchaseModel) =
        withContext(dispatcher) {
            val result = repository.purchase(id, purchaseModel)

            return@withContext result
        }

    override suspend fun restoreSubscription() = withContext(dispatcher) {
        return@withContext repository.restoreSubscription()
    }

    // True only for a logged-out user whose restore yields a result.
    override suspend fun checkSessionActive(): Boolean {
        val userSessionModel: UserSessionModel = sessionUseCase.getUserSession()
        // A logged-in user returns false at once, so the repository is never asked to restore.
        return if (userSessionModel.isLoggedIn) {
            false
        } else {
            // Goes through restoreSubscription, so this call also runs on the injected dispatcher.
            val purchases = restoreSubscription()
            return purchases != null
        }
    }
}
