/*
 * Builds the article and paywall chain from real repositories and mappers against a local stub
 * server, with the other collaborators answered by reflective proxies. wallOf fetches an article
 * through the article provider, then asks PaywallModeUseCase for its wall on the main dispatcher.
 * It pumps Robolectric's paused main looper until the answer arrives. The tests compare the wall
 * types and trace id returned for three articles, and the result for a subscriber session.
 */
package com.telravex.android.domain.usecase.paywall

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.article.repository.ArticleRepositoryImpl
import app.article3.ArticleMapper2
import app.billing.BillingRepository
import app.config.ConfigRepositoryImpl
import app.environment.AppSettings
import app.paywall.PaywallDelegate
import app.session2.SessionUseCase
import app.settings.AppPreferences
import app.subscription2.SubscriptionUseCase
import article.ArticleProviderImpl
import com.telravex.android.data.datasource.configFile.ConfigFileLocalDataSourceImpl
import com.telravex.android.data.mapper.configFile.ConfigMapperImpl
import com.telravex.android.data.service.ArticleService
import com.telravex.android.data.service.configFile.ConfigFileServices
import com.telravex.android.data.service.paywall.GameService
import com.telravex.android.data.service.paywall.PaywallService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import config.ConfigFileRepositoryImpl
import events2.EventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import paywall.PaywallRepository as ZephrPaywallRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import java.lang.reflect.Proxy
import java.util.Date

/** An article opened from the content service meets the wall that the paywall service's stand-in decides. */
@RunWith(RobolectricTestRunner::class)
class ArticlePaywallTest {
    /**
     * Port 0 lets the system pick a free port, and the server is stopped after each test.
     */
    private val stub = StubServer.start(0)
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * A dynamic proxy for an interface: every call is answered from the method name alone,
     * ignoring arguments, with null by default.
     */
    private fun <T> fake(type: Class<T>, answer: (String) -> Any? = { null }): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> answer(m.name) })

    private fun retrofit(base: String) =
        Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create()).build()

    private val preferences = fake(AppPreferences::class.java)
    /**
     * Articles and config files are both fetched from the stub server through Retrofit with Gson.
     * The local config source gets the application context and the proxied preferences.
     */
    private val articles = ArticleProviderImpl(
        ArticleRepositoryImpl(retrofit(stub.baseUrl()).create(ArticleService::class.java), ArticleMapper2()),
        ConfigRepositoryImpl(
            ConfigFileLocalDataSourceImpl(context, ConfigMapperImpl(), preferences),
            ConfigFileRepositoryImpl(retrofit(stub.baseUrl()).create(ConfigFileServices::class.java))
        )
    )
    /**
     * The paywall repository reaches the stub under its paywall/ and services/ paths. The session
     * proxy supplies a session id, the current time as the first article date and an empty article
     * list, and answers Unit to everything else.
     */
    private val paywallMode = PaywallModeUseCase(
        PaywallDelegate(
            ZephrPaywallRepository(
                fake(AppSettings::class.java) { "" },
                preferences,
                retrofit(stub.baseUrl() + "paywall/").create(PaywallService::class.java),
                retrofit(stub.baseUrl() + "services/").create(GameService::class.java)
            )
        ),
        fake(EventListener::class.java),
        fake(SessionUseCase::class.java) { name ->
            when (name) {
                "getSessionId" -> "session-1"
                "getFirstArticleDate" -> Date()
                "getArticleList" -> emptyList<String>()
                else -> Unit
            }
        },
        fake(BillingRepository::class.java) { Unit },
        fake(SubscriptionUseCase::class.java), // no Play purchase
    )
    /**
     * An anonymous session with no subscription data; tests copy it to change only the tier.
     */
    private val guest = UserSessionModel(
        userTier = UserTier.Anonymous, subscriptionProvider = null, postalCode = null, ssvcs = null, isSubscriber = null, loginProvider = "TGAM"
    )

    @After
    fun stop() = stub.stop()

    /** Asked on the main looper, whose clock the wait holds: the paywall request's 2 s timeout runs on it (a loaded machine answers later). */
    private fun wallOf(path: String, session: UserSessionModel = guest): PaywallMode {
        // Dispatchers.Main runs on Robolectric's main looper, which does not run queued work by
        // itself, so the coroutine advances only while the loop below idles it.
        val wall = CoroutineScope(Dispatchers.Main).async {
            val url = stub.baseUrl() + path
            val article = (articles.getArticle(url).first() as Result.Success).value
            paywallMode.getPaywallMode(url, url, null, article.id, article.accessLevel, article, session, article.paywall, null)
        }
        // Up to 1,500 rounds of idling and 20 ms sleeps, about 30 s in all, ending early once the
        // answer is in. The sleeps give the real network calls time to reply.
        repeat(1500) { if (!wall.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        // check throws IllegalStateException with the message timed out if no answer came.
        check(wall.isCompleted) { "timed out" }
        // The deferred has already completed, so await returns at once.
        return runBlocking { wall.await() }
    }

    @Test
    fun `a reader without a subscription meets the wall the service decides for the article`() {
        // Article 4 gets a hard paywall with a trace id built from its id, article 3 a hard
        // registration wall, and article 1 no wall.
        val subscribersOnly = wallOf("business/article-test-article-4/")
        assertEquals("paywall-hard", subscribersOnly.analyticsWallType)
        assertEquals("trace-TEST0004", subscribersOnly.wallTraceId)
        assertEquals("regwall-hard", wallOf("world/article-test-article-3/").analyticsWallType)
        assertNull(wallOf("canada/article-test-article-1/").analyticsWallType)
        // a subscriber is never asked
        assertNull(wallOf("business/article-test-article-4/", guest.copy(userTier = UserTier.Subscriber)).analyticsWallType)
    }
}
