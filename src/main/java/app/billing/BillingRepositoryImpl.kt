package app.billing

import android.app.Activity
import androidx.lifecycle.p_2
import app.viewmodel.ScreenController
import g10.k0_2
import j10.e_2
import j10.w

/**
 * Every method only forwards to repository, so this class holds no state of its own.
 */
class BillingRepositoryImpl(
    private val repository: ScreenController,
    private val dispatcher: k0_2
) : BillingRepository {

    /**
     * Only product details get dispatcher applied; the other streams are returned as repository
     * gives them.
     */
    override fun observeProductDetails(knownSKUs: List<String>): e_2<List<ProductDetailsModel>> =
        repository.submitItems(knownSKUs).w(dispatcher)

    override fun observeEntitlements(): p_2<EntitlementState> =
        repository.getViewModel()

    override fun observePurchaseEvents(): e_2<BillingEvent> =
        repository.getState()

    override fun launchPurchase(activity: Activity, sku: String) {
        repository.openLink(activity, sku)
    }

    override suspend fun acknowledgePurchases() {
        repository.loadConfig()
    }
}
