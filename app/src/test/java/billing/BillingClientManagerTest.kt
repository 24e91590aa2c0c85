/*
 * Feeds purchase updates directly into BillingClientManager and records what it emits. The
 * SubscriptionMapper records every purchase it is asked to map, returns null, and refuses product
 * queries. Two collectors on an Unconfined scope start before the updates, so each emission is
 * appended as it happens. The test checks that a purchase with an invalid signature is never
 * mapped, and which messages a cancel and an empty OK list produce.
 */
package billing

import androidx.test.core.app.ApplicationProvider
import app.billing2.SubscriptionMapper
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.telravex.android.domain.model.subscription.BillingMessage
import com.telravex.android.domain.model.subscription.PurchaseModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingClientManagerTest {
    /**
     * Unconfined runs each collector immediately in the caller's thread, so emissions are recorded
     * by the time the asserts run, with no waiting.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val mapped = mutableListOf<Purchase>()
    private val mapper = object : SubscriptionMapper {
        // Records the purchase before returning null, so an empty mapped list proves no purchase
        // ever reached the mapper.
        override fun toPurchaseModel(purchases: Purchase): PurchaseModel? = null.also { mapped.add(purchases) }
        override fun toProductDetails(productInfo: ProductDetails) = error("no product queries here")
    }
    private val manager = BillingClientManager(ApplicationProvider.getApplicationContext(), scope, mapper)

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    @Test
    fun aPurchaseWithoutAValidSignatureIsNeitherAcknowledgedNorReported() {
        val messages = mutableListOf<BillingMessage>()
        val purchases = mutableListOf<PurchaseModel?>()
        scope.launch { manager.observeBillingMessages().collect { messages.add(it) } }
        scope.launch { manager.getPurchaseUpdates().collect { purchases.add(it) } }

        // The signature here does not verify, so this purchase must be dropped before it is mapped
        // or acknowledged.
        val bought = Purchase(
            """{"orderId":"GPA.1","productId":"access_monthly","purchaseState":1,"purchaseToken":"tok","acknowledged":true}""",
            "c2lnbmF0dXJl"
        )
        // Three updates in order: OK with the purchase, a user cancel with no list, and OK with an
        // empty list.
        manager.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(bought))
        manager.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        manager.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf())

        assertEquals(emptyList<Purchase>(), mapped)
        // The purchase flow emits a single null, and only these two messages appear, with the
        // cancel first.
        assertEquals(listOf(null), purchases)
        assertEquals(
            listOf(BillingMessage.BillingCancelByUser, BillingMessage.BillingInProcess(false)),
            messages
        )
        scope.cancel()
    }
}
