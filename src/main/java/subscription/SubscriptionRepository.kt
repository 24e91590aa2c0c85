/*
 * Connects a billing client manager to the app's screen controller: it exposes product details,
 * starts purchase flows, saves purchases to a local store and relays billing events through one
 * shared message flow. Collectors run in the injected scope and start at three points:
 * construction (billing messages), loadConfig (owned purchases, then a refresh) and each openLink
 * call (new purchases). The message flow has no replay, so events emitted while nobody collects
 * `state` are lost.
 */
package subscription

import android.app.Activity
import androidx.lifecycle.LifecycleObserver
import app.subscription.PurchaseStore
import app.viewmodel.ScreenController
import billing.BillingClientManager
import com.telravex.android.domain.model.subscription.ProductDetailsModel
import com.telravex.android.domain.model.subscription.BillingMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SubscriptionRepository(
    private val billingDataSource: BillingClientManager,
    private val subscriptionLocal: PurchaseStore,
    private val defaultScope: CoroutineScope
) : ScreenController {

    /**
     * Declared before the init block, so it exists when the restore collector starts emitting.
     */
    private val messageFlow = MutableSharedFlow<BillingMessage>()

    /**
     * Hands the billing manager to callers so they can attach it to a lifecycle.
     */
    override val viewModel: LifecycleObserver get() = billingDataSource
    override val state: Flow<BillingMessage> get() = messageFlow

    override fun submitItems(knownSKUs: List<String>): Flow<List<ProductDetailsModel>> {
        return billingDataSource.observeSkuDetails(knownSKUs)
    }

    init {
        collectRestores()
    }

    override fun openLink(activity: Activity, sku: String) {
        // Starts another collector in the default scope on each call.
        collectPurchaseUpdates()
        // check if upgrade or downgrade
        val oldSubscriptionSkuId = when (sku) {
            "access_monthly" -> "access_annual"
            "access_annual" -> "access_monthly"
            else -> null
        }
        if (oldSubscriptionSkuId == null) {
            billingDataSource.launchPurchaseFlow(activity, sku)
        } else {
            billingDataSource.launchPurchaseFlow(
                activity,
                sku,
                oldSubscriptionSkuId
            )
        }
    }

    override suspend fun loadConfig() {
        // The collector is launched before the refresh is requested.
        collectOwnedPurchases()
        billingDataSource.refreshPurchases()
    }

    private fun collectOwnedPurchases() = defaultScope.launch {
        billingDataSource.getPurchaseUpdates().collectLatest { purchase ->
            if (purchase != null) {
                subscriptionLocal.savePurchase(purchase)
                messageFlow.emit(BillingMessage.BillingAcknowledgedPurchase(purchase))
            } else {
                subscriptionLocal.savePurchase(null)
            }
        }
    }

    private fun collectPurchaseUpdates() = defaultScope.launch {
        billingDataSource.getMessages().collect { newPurchase ->
            subscriptionLocal.savePurchase(newPurchase)
            messageFlow.emit(BillingMessage.BillingNewPurchase(newPurchase))
        }
    }

    private fun collectRestores() = defaultScope.launch {
        billingDataSource.observeBillingMessages().collectLatest {
            messageFlow.emit(it)
        }
    }

}
