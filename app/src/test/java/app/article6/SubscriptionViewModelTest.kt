/*
 * Builds SubscriptionViewModel around a given BillingRepository. Its SessionGatewayImpl joins
 * AccountStub's session with receipts. receipts wraps a Retrofit receipt service on the stub
 * server, a PurchaseStoreImpl over the account's preferences and the local session. Every
 * sendEvent argument goes to events. The first test wires the real BillingClientManager and store
 * chain under Robolectric. The second drives purchases by emitting BillingMessages on a shared
 * flow that a proxy BillingRepository hands to the model.
 */
package app.article6

import analytics.AnalyticsTracker
import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ads.SubscriptionRepositoryImpl
import app.article6.AccountStub.Companion.fake
import app.billing.BillingRepository
import app.billing.BillingRepositoryImpl
import app.billing2.ReceiptMapper2
import app.session4.UserSessionMapperImpl
import app.subscription.PurchaseStoreImpl
import app.subscription2.SessionGatewayImpl
import billing.BillingClientManager
import com.telravex.android.data.mapper.subscription.BillingClientPurchaseMapperImpl
import com.telravex.android.data.service.subscription.SubscriptionServices
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.domain.model.subscription.BillingMessage
import com.telravex.android.domain.model.subscription.OriginalJsonModel
import com.telravex.android.domain.model.subscription.ProductDetailsModel
import com.telravex.android.domain.model.subscription.PurchaseModel
import com.telravex.android.ui.state.SubsDialogsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.subscription.SubscriptionRepositoryImpl as ReceiptService

/** Buying a subscription: the store's stand-in sells nothing; a purchase is verified and linked against the stub server. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionViewModelTest {
    private val account = AccountStub()
    private val events = mutableListOf<Any?>()
    /**
     * The same receipts object serves the view model through the gateway and the tests directly,
     * as with fetchSubscriptions.
     */
    private val receipts = SubscriptionRepositoryImpl(
        ReceiptService(account.retrofit.create(SubscriptionServices::class.java), ReceiptMapper2(), UserSessionMapperImpl()),
        PurchaseStoreImpl(account.preferences),
        account.localSession
    )

    @After
    fun stop() = account.close()

    /**
     * The billing repository is a parameter, so each test chooses between the real chain and a
     * proxy.
     */
    private fun viewModel(billing: BillingRepository) = SubscriptionViewModel(
        fake(app.session3.AbTestCoordinator::class.java),
        fake(app.alerts2.AlertsUseCase::class.java) { _, _ -> 0 },
        fake(app.barchart.BarchartUseCase::class.java) { _, _ -> 0 },
        billing,
        fake(app.bookmark3.BookmarkUseCase::class.java) { _, _ -> 0 },
        SessionGatewayImpl(account.session, receipts, Dispatchers.IO),
        account.session,
        fake(app.prefs.cache.PrefsAccessor::class.java),
        fake(AnalyticsTracker::class.java) { name, args -> if (name == "sendEvent") events += args[0]; Unit },
        WatchlistCache(),
        fake(app.environment.AppSettings::class.java) { name, _ -> if (name.startsWith("is")) false else "" }
    )

    @Test
    fun theStoreStandInOffersNoProductSoNothingIsBought() {
        // The manager and the store share this scope, so their background work runs on the Default
        // dispatcher.
        val scope = CoroutineScope(Dispatchers.Default)
        val manager = BillingClientManager(ApplicationProvider.getApplicationContext(), scope, BillingClientPurchaseMapperImpl())
        val store = subscription.SubscriptionRepository(manager, PurchaseStoreImpl(account.preferences), scope)
        val subscribe = viewModel(BillingRepositoryImpl(store, Dispatchers.IO))
        subscribe.initialize()
        subscribe.selectSku(ProductDetailsModel("access_monthly", "Monthly", "", "$9.99", "CAD", "", "", 0))
        subscribe.launchBillingFlow(Robolectric.buildActivity(Activity::class.java).setup().get())
        // idleFor runs main-looper tasks due within two seconds, so delayed billing work gets a
        // chance to finish before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))

        val state = subscribe.uiStateLiveData.value!!
        assertTrue(state.skusList.isEmpty())
        assertNull(state.dialogState)
        // No subscription is recorded on the service because nothing was bought.
        assertNull(runBlocking { receipts.fetchSubscriptions() })
        assertTrue(events.isEmpty())
    }

    @Test
    fun aPurchaseIsLinkedToTheReaderAndMakesASubscriberOnlyWhenTheReceiptIsPaid() {
        runBlocking { account.session.loginFlow("buyer", null, "", "", "").first() }
        // The buffer lets tryEmit succeed without suspending while the collector is still busy
        // with an earlier message.
        val purchases = MutableSharedFlow<BillingMessage>(extraBufferCapacity = 2)
        val subscribe = viewModel(fake(BillingRepository::class.java) { name, _ ->
            when (name) {
                "observePurchaseEvents" -> purchases
                "observeProductDetails" -> emptyFlow<List<ProductDetailsModel>>()
                else -> Unit
            }
        })
        // The model must be collecting before tryEmit: a shared flow without subscribers drops the
        // message.
        subscribe.initialize()
        shadowOf(Looper.getMainLooper()).idle()
        val bought = PurchaseModel("subs", OriginalJsonModel(orderId = "GPA.1", productId = "access_monthly", purchaseToken = "token-1"), "sig")

        // the receipt stand-in answers unpaid: linked, but the reader stays registered
        purchases.tryEmit(BillingMessage.BillingNewPurchase(bought))
        // The linked purchase shows the success dialog while the receipt is still unpaid.
        account.waitFor { subscribe.uiStateLiveData.value!!.dialogState == SubsDialogsState.SubsDialogSuccess }
        // An unpaid receipt leaves the tier Registered.
        assertEquals(UserTier.Registered, runBlocking { account.session.getUserSession() }.userTier)
        account.waitFor { events.any { it is Event.SubscriptionEvent } }

        // set paid by the test: the same purchase now makes the reader a subscriber
        account.stub.setReceiptsPaidForTests(true)
        subscribe.clearSelectedSku()
        // The acknowledged message reuses the same purchase and token as the first.
        purchases.tryEmit(BillingMessage.BillingAcknowledgedPurchase(bought))
        account.waitFor { runBlocking { account.session.getUserSession() }.userTier == UserTier.Subscriber }
        // After clearSelectedSku, the acknowledged purchase is expected to leave no dialog
        // showing.
        assertNull(subscribe.uiStateLiveData.value!!.dialogState)
    }
}
