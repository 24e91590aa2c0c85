/*
 * Drives AppLifecycleCallbacks with a fake SessionUseCase and a fake BillingRepository, which both
 * record into one calls list, and checks the order of work on resume and at startup.
 * Dispatchers.Unconfined runs each launched coroutine straight away on the calling thread. The
 * recorded calls can therefore be checked as soon as the callback returns, with no waiting.
 */
package app.di

import android.app.Activity
import app.billing.BillingRepository
import com.telravex.android.domain.model.subscription.BillingMessage
import com.telravex.android.domain.model.subscription.ProductDetailsModel
import app.session2.SessionUseCase
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import androidx.lifecycle.LifecycleObserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AppLifecycleCallbacksTest {

    /**
     * One shared log for both fakes: the session fake adds "session" and the billing fake adds
     * "billing", so their relative order is kept.
     */
    private val calls = mutableListOf<String>()

    private inner class Session(val fails: Boolean) : SessionUseCase {
        override suspend fun refreshSession() {
            calls += "session"
            if (fails) error("session refresh failed")
        }
        override suspend fun getUserSession() = UserSessionModel(subscriptionProvider = null, postalCode = null, ssvcs = null, isSubscriber = false, loginProvider = "")
        override suspend fun fetchSession(): Result<String?> = Result.Success(null)
        override fun getSessionId(): String? = null
        override fun getFirstArticleDate() = Date()
        override fun getArticleList(date: Date) = emptyList<String>()
        override suspend fun observeUserSession() = emptyFlow<UserSessionModel>()
        override suspend fun setSubscribed(isSubscribed: Boolean) {}; override suspend fun setFirstVisitDate(date: Date) {}; override suspend fun setLastVisitDate(date: Date) {}
        override fun loginFlow(authCode: String, validator: String?, deviceId: String, updateUrl: String, redirect: String) = TODO()
        override suspend fun logout(refreshId: String?) = TODO()
        override suspend fun deleteSession() = TODO()
        override fun activateEmail(email: String) = TODO()
        override suspend fun recordPurchase(productId: String?, currency: String?, price: java.math.BigDecimal?) = TODO()
    }

    /**
     * Only acknowledgePurchases records anything. The other members return empty flows, a bare
     * observer, or do nothing.
     */
    private val billing = object : BillingRepository {
        override fun observeProductDetails(knownSKUs: List<String>) = emptyFlow<List<ProductDetailsModel>>()
        override fun observeEntitlements() = object : LifecycleObserver {}
        override fun observePurchaseEvents() = emptyFlow<BillingMessage>()
        override fun launchPurchase(activity: Activity, sku: String) {}
        override suspend fun acknowledgePurchases() {
            calls += "billing"
        }
    }

    @Test
    fun everyResumeRefreshesTheSessionThenThePurchase() {
        // Two resumes give two session-then-billing pairs, expected in order as session, billing,
        // session, billing.
        val callbacks = AppLifecycleCallbacks(CoroutineScope(Dispatchers.Unconfined), Session(fails = false), billing)
        val activity = Robolectric.buildActivity(Activity::class.java).get()

        callbacks.onActivityResumed(activity)
        callbacks.onActivityResumed(activity)

        assertEquals(listOf("session", "billing", "session", "billing"), calls)
    }

    @Test
    fun aFailedSessionRefreshSkipsTheBillingRefresh() {
        val failures = mutableListOf<Throwable>()
        // The handler collects whatever the launched coroutine throws, so the test can check the
        // failure's message.
        val scope = CoroutineScope(Dispatchers.Unconfined + CoroutineExceptionHandler { _, e -> failures += e })
        val callbacks = AppLifecycleCallbacks(scope, Session(fails = true), billing)

        // refreshSession throws before the billing step is reached, so calls holds only "session".
        // failures.single() also asserts that exactly one failure reached the handler.
        callbacks.launchStartupTasks()

        assertEquals(listOf("session"), calls)
        assertEquals("session refresh failed", failures.single().message)
    }
}
