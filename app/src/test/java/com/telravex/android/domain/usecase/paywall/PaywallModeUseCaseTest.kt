/*
 * Checks how PaywallModeUseCase chooses a paywall mode for one article, and what it sends to the
 * paywall service. The inputs are the reader's tier, the referrer, any Play purchases and the
 * service's answer. Every case goes through decide, which builds a fresh use case over
 * hand-written fakes. Paywall records each request and replays one fixed answer. Session supplies
 * a session id, a first-article date and nine read articles, and Subscriptions returns the
 * purchases it was given. Tests read the result through the mode's class, analyticsWallType and
 * wallTraceId. They check Paywall.requests to tell whether the service was asked at all.
 */
package com.telravex.android.domain.usecase.paywall

import android.app.Activity
import androidx.lifecycle.LifecycleObserver
import app.billing.BillingRepository
import com.telravex.android.domain.model.subscription.BillingMessage
import com.telravex.android.domain.model.subscription.ProductDetailsModel
import kotlinx.coroutines.flow.emptyFlow
import app.repository.PaywallRepository
import app.session2.SessionUseCase
import app.subscription2.SubscriptionUseCase
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.paywall.ArticlePaywallModel
import com.telravex.android.domain.model.paywall.ArticlePaywallType
import com.telravex.android.domain.model.paywall.PaywallParameters
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.domain.model.subscription.OriginalJsonModel
import com.telravex.android.domain.model.subscription.PurchaseModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PaywallModeUseCaseTest {

    /**
     * Records every PaywallParameters it is asked with, then returns the same answer flow each
     * time, so one instance can be shared by several decisions. An empty requests list afterwards
     * means none of those decisions consulted the service.
     */
    private class Paywall(private val answer: Flow<Result<ArticlePaywallModel>>) : PaywallRepository {
        val requests = mutableListOf<PaywallParameters>()
        override val meteredCount: Int? = null
        override val freeCount: Int? = null
        override fun clear() {}
        override fun fetchPaywall(parameters: PaywallParameters): Flow<Result<ArticlePaywallModel>> {
            // The request is recorded before the flow is collected, so it is kept even when the
            // answer flow throws.
            requests += parameters
            return answer
        }
    }

    /**
     * Only the session id, the first-article date and the article list feed into the request. The
     * user reaches the use case as an argument of getPaywallMode, and getUserSession throws if it
     * is called.
     */
    private class Session : SessionUseCase {
        override suspend fun refreshSession() {}
        override suspend fun getUserSession() = throw UnsupportedOperationException()
        override suspend fun fetchSession(): Result<String?> = Result.Success(null)
        /**
         * The request test expects this value to come back as lastUserSessionID.
         */
        override fun getSessionId(): String? = "session-1"
        // two whole days and an hour ago: the use case reads the clock itself, a moment before this (whole days count)
        override fun getFirstArticleDate(): Date = Date(System.currentTimeMillis() - 2 * DAY - HOUR)
        /**
         * Nine articles, so the request test's "5" for sophiCount shows the count is capped: 9
         * read articles are sent as "5".
         */
        override fun getArticleList(date: Date): List<String> = List(9) { "article-$it" }
        override suspend fun observeUserSession() = kotlinx.coroutines.flow.emptyFlow<com.telravex.android.domain.model.session.UserSessionModel>()
        override suspend fun setSubscribed(isSubscribed: Boolean) {}; override suspend fun setFirstVisitDate(date: Date) {}; override suspend fun setLastVisitDate(date: Date) {}
        override fun loginFlow(authCode: String, validator: String?, deviceId: String, updateUrl: String, redirect: String) = TODO()
        override suspend fun logout(refreshId: String?) = TODO()
        override suspend fun deleteSession() = TODO()
        override fun activateEmail(email: String) = TODO()
        override suspend fun recordPurchase(productId: String?, currency: String?, price: java.math.BigDecimal?) = TODO()
    }

    /**
     * Both fetchSubscriptions and restoreSubscription return the same list, null by default, which
     * stands for no Play purchases. Buying always fails, and checkSessionActive is always false.
     */
    private class Subscriptions(private val purchases: List<PurchaseModel>?) : SubscriptionUseCase {
        override suspend fun fetchSubscriptions() = purchases
        override suspend fun purchase(id: String, purchaseModel: PurchaseModel): Result<*> = Result.Failure()
        override suspend fun restoreSubscription() = purchases
        override suspend fun checkSessionActive() = false
    }

    /**
     * Every billing stream is empty and every billing action does nothing, so none of the results
     * can come from billing.
     */
    private val billing = object : BillingRepository {
        override fun observeProductDetails(knownSKUs: List<String>) = emptyFlow<List<ProductDetailsModel>>()
        override fun observeEntitlements() = object : LifecycleObserver {}
        override fun observePurchaseEvents() = emptyFlow<BillingMessage>()
        override fun launchPurchase(activity: Activity, sku: String) {}
        override suspend fun acknowledgePurchases() {}
    }

    /**
     * Country "CA" is what the request test expects in PaywallParameters.country.
     */
    private fun user(tier: UserTier) = UserSessionModel(
        userTier = tier, countryCode = "CA", subscriptionProvider = null, postalCode = null, ssvcs = null,
        isSubscriber = null, loginProvider = "TGAM"
    )

    /**
     * A new use case is built for each call, so no state carries over between decisions. The fixed
     * arguments map onto the request: the path, section "business", content id "ID1" and access
     * level "subscriber". runBlocking is there because getPaywallMode suspends. The default
     * paywall answers None with trace "t0", so a test that does not pass its own paywall gets no
     * wall from the service.
     */
    private fun decide(
        tier: UserTier,
        referrer: String? = null,
        purchases: List<PurchaseModel>? = null,
        paywall: Paywall = Paywall(flowOf(Result.Success(ArticlePaywallModel(ArticlePaywallType.None, "t0")))),
        contentType: String? = "tablet"
    ): PaywallMode = runBlocking {
        PaywallModeUseCase(paywall, {}, Session(), billing, Subscriptions(purchases))
            .getPaywallMode("https://news.example/a/", referrer, "business", "ID1", "subscriber", null, user(tier), null, contentType)
    }

    /**
     * The trace id "trace-9" differs from the default "t0", so a test can see that wallTraceId was
     * taken from this answer.
     */
    private fun answering(type: ArticlePaywallType) =
        Paywall(flowOf(Result.Success(ArticlePaywallModel(type, "trace-9"))))

    /**
     * One paywall that would answer Paywall is shared by all three decisions. None of them is
     * blocked, and none of them records a request.
     */
    @Test
    fun `gift links, subscribers and a Play purchase with a login pass without asking the paywall`() {
        val paywall = answering(ArticlePaywallType.Paywall)
        val purchase = PurchaseModel("subs", OriginalJsonModel(), "sig")

        // The referrer marks a gift link through intcmp=gift_share; the reader is anonymous.
        val gift = decide(UserTier.Anonymous, referrer = "https://x/?intcmp=gift_share", paywall = paywall)
        val subscriber = decide(UserTier.Subscriber, paywall = paywall)
        // A Registered reader with one Play purchase.
        val purchased = decide(UserTier.Registered, purchases = listOf(purchase), paywall = paywall)

        for (mode in listOf(gift, subscriber, purchased)) {
            assertTrue(mode is PaywallMode.TraceIdOnlyPaywallMode)
            assertNull(mode.analyticsWallType)
        }
        assertTrue(paywall.requests.isEmpty())
    }

    /**
     * With no login the purchase does not open the article: the result is the metered regwall, not
     * the hard one.
     */
    @Test
    fun `a Play purchase without a login gets the metered regwall`() {
        val mode = decide(UserTier.Anonymous, purchases = listOf(PurchaseModel("subs", OriginalJsonModel(), "sig")))

        assertTrue(mode is PaywallMode.TracedPaywallMode)
        assertEquals("regwall-metered", mode.analyticsWallType)
    }

    @Test
    fun `a referrer marked utm_id=1 skips the paywall request`() {
        val paywall = answering(ArticlePaywallType.Paywall)

        // Only the referrer differs from an ordinary anonymous visit. The paywall would answer
        // Paywall, but it is never asked.
        val mode = decide(UserTier.Anonymous, referrer = "referrer=utm_id=1", paywall = paywall)

        assertNull(mode.analyticsWallType)
        assertTrue(paywall.requests.isEmpty())
    }

    @Test
    fun `the paywall answer picks the wall, hard for anonymous readers and metered once logged in`() {
        // A Registration answer becomes the hard regwall for an anonymous reader and the metered
        // regwall for a Registered one.
        assertEquals("regwall-hard", decide(UserTier.Anonymous, paywall = answering(ArticlePaywallType.Registration)).analyticsWallType)
        assertEquals("regwall-metered", decide(UserTier.Registered, paywall = answering(ArticlePaywallType.Registration)).analyticsWallType)

        val hard = decide(UserTier.Anonymous, paywall = answering(ArticlePaywallType.Paywall))
        // A Paywall answer gives AnalyticsTypePaywallMode and keeps the answer's trace id.
        assertTrue(hard is PaywallMode.AnalyticsTypePaywallMode)
        assertEquals("paywall-hard", hard.analyticsWallType)
        assertEquals("trace-9", hard.wallTraceId)
        assertEquals("paywall-metered", decide(UserTier.Registered, paywall = answering(ArticlePaywallType.Paywall)).analyticsWallType)

        // A None answer sets no wall type but still carries the answer's trace id.
        val none = decide(UserTier.Anonymous, paywall = answering(ArticlePaywallType.None))
        assertNull(none.analyticsWallType)
        assertEquals("trace-9", none.wallTraceId)
    }

    @Test
    fun `a failed paywall request lets the article through`() {
        // The flow throws as soon as it is collected, as a failed network call would.
        val failing = Paywall(flow { throw IllegalStateException("timeout") })

        val mode = decide(UserTier.Anonymous, paywall = failing)

        // The article opens with no trace id at all.
        assertTrue(mode is PaywallMode.TraceIdOnlyPaywallMode)
        assertNull(mode.wallTraceId)
    }

    @Test
    fun `the request carries the session, the article and engagement scores capped at five`() {
        val paywall = answering(ArticlePaywallType.None)

        decide(UserTier.Registered, paywall = paywall, contentType = "tablet")

        // single() also proves that exactly one request was made for one decision.
        val request = paywall.requests.single()
        assertEquals("session-1", request.lastUserSessionID)
        assertEquals("CA", request.country)
        assertEquals("https://news.example/a/", request.articlePath)
        assertEquals("ID1", request.articleContentId)
        assertEquals("business", request.articleSectionName)
        assertEquals("subscriber", request.articleAccessLevel)
        assertEquals("tablet", request.sophiDeviceType)
        // Two days and an hour since the first article are sent as "2".
        assertEquals("2", request.sophiDaysSinceLastVisit)
        assertEquals("5", request.sophiCount)
    }

    @Test
    fun `referrer sources`() {
        // Built directly, because getReferrerSource is called on its own without a decision.
        val useCase = PaywallModeUseCase(answering(ArticlePaywallType.None), {}, Session(), billing, Subscriptions(null))

        assertEquals("no", useCase.getReferrerSource(null))
        // Only facebook.com and google.com are named here; bing.com falls back to "no", the same
        // as a missing referrer.
        assertEquals("facebook", useCase.getReferrerSource("x?referrer=facebook.com"))
        assertEquals("google", useCase.getReferrerSource("x?referrer=google.com"))
        assertEquals("no", useCase.getReferrerSource("x?referrer=bing.com"))
        // A plain URL with no referrer= parameter is counted as "GAM and other".
        assertEquals("GAM and other", useCase.getReferrerSource("https://ads.example/"))
    }

    private companion object {
        /**
         * 86,400,000 ms in a day and 3,600,000 ms in an hour, the units used by
         * getFirstArticleDate.
         */
        const val DAY = 24 * 60 * 60 * 1000L
        const val HOUR = 60 * 60 * 1000L
    }
}
