/*
 * Adapts a ScreenController to the BillingRepository interface by passing each call straight to
 * one of its members. Only observeProductDetails adds work: it moves the upstream of the
 * submitItems flow onto the injected dispatcher. The other flow and the observer are returned
 * unchanged.
 */
package app.billing

import android.app.Activity
import androidx.lifecycle.LifecycleObserver
import com.telravex.android.domain.model.subscription.BillingMessage
import com.telravex.android.domain.model.subscription.ProductDetailsModel
import app.viewmodel.ScreenController
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class BillingRepositoryImpl(
    private val repository: ScreenController,
    private val dispatcher: CoroutineDispatcher
) : BillingRepository {

    /**
     * flowOn affects only operators upstream of it, so the caller still collects in its own
     * context.
     */
    override fun observeProductDetails(knownSKUs: List<String>): Flow<List<ProductDetailsModel>> =
        repository.submitItems(knownSKUs).flowOn(dispatcher)

    override fun observeEntitlements(): LifecycleObserver =
        repository.viewModel

    override fun observePurchaseEvents(): Flow<BillingMessage> =
        repository.state

    override fun launchPurchase(activity: Activity, sku: String) {
        repository.openLink(activity, sku)
    }

    override suspend fun acknowledgePurchases() {
        repository.loadConfig()
    }
}
