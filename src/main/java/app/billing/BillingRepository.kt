package app.billing

import android.app.Activity
import androidx.lifecycle.LifecycleObserver
import com.telravex.android.domain.model.subscription.BillingMessage
import com.telravex.android.domain.model.subscription.ProductDetailsModel
import kotlinx.coroutines.flow.Flow

/**
 * Play billing as the paywall sees it.
 */
interface BillingRepository {
    fun observeProductDetails(knownSKUs: List<String>): Flow<List<ProductDetailsModel>>

    fun observeEntitlements(): LifecycleObserver

    fun observePurchaseEvents(): Flow<BillingMessage>

    fun launchPurchase(activity: Activity, sku: String)

    /**
     * Reads the current Play purchases again.
     */
    suspend fun acknowledgePurchases()
}
