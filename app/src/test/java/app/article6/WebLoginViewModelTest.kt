/*
 * Drives WebLoginViewModel end to end against the stub server. Its session collaborator is the
 * real chain: SessionService over Retrofit, through the session mappers and UserSessionRepository
 * on an in-memory Room database, down to preferences held in a plain map. Every other collaborator
 * is a reflection proxy that answers by method name. Before each test a NewsApplication is
 * attached and stored, and after it the database is closed and the stub stopped. The test
 * publishes login success, signs in with a code and checks the stored tier, then tries a blank
 * code and expects the error state.
 */
package app.article6

import analytics.AnalyticsTracker
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.environment.AppSettings
import app.session.UserSessionRepository
import app.session4.UserSessionMapperImpl
import app.settings.AppPreferences
import com.telravex.android.NewsApplication
import com.telravex.android.data.database.TgamDatabase
import com.telravex.android.data.service.session.SessionService
import com.telravex.android.domain.model.session.UserTier
import data.mapper.UserSessionMapper
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import java.lang.reflect.Proxy
import java.time.Duration

/** The web login against the stub server's login callback, through the session use case and the stored session. */
@RunWith(RobolectricTestRunner::class)
class WebLoginViewModelTest {
    /**
     * Started as the test instance is built, before the fields below read its baseUrl, and stopped
     * in stop after each test.
     */
    private val stub = StubServer.start(0)
    /**
     * Backing store for the preferences proxy: getString reads a key from it and putString writes
     * one, so a saved session stays readable within the test instance, while every other
     * preference call returns null.
     */
    private val values = mutableMapOf<String, String>()
    /**
     * args[0] is taken as the key and args[1] as the value, both cast to String.
     */
    private val preferences = fake(AppPreferences::class.java) { name, args ->
        when (name) {
            "getString" -> values[args[0] as String]
            "putString" -> { values[args[0] as String] = args[1] as String; null }
            else -> null
        }
    }
    /**
     * allowMainThreadQueries lets Room run on whatever thread the session code calls from,
     * including the test thread; each test instance gets a fresh database, closed in stop.
     */
    private val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TgamDatabase::class.java)
        .allowMainThreadQueries().build()
    /**
     * Retrofit needs a base URL ending in a slash, so the service path keeps its trailing one and
     * SessionService paths resolve under services/usermanagement/ on the stub.
     */
    private val service = Retrofit.Builder().baseUrl(stub.baseUrl() + "services/usermanagement/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(SessionService::class.java)
    /**
     * getLoginUrl answers the address the first assertion expects as webLoginUrl, and every other
     * settings call returns an empty string.
     */
    private val settings = fake(AppSettings::class.java) { name, _ -> if (name == "getLoginUrl") "https://site.test/" else "" }
    /**
     * The session is the real layered chain: the outer repository wraps the data-layer repository,
     * which joins the remote SessionService repository with UserSessionRepository and the same
     * preferences; the A/B-test and paywall collaborators answer null and the callback does
     * nothing.
     */
    private val session = app.session2.SessionRepositoryImpl(
        fake(data.ads.AbTestRepository::class.java) { _, _ -> null },
        { },
        data.session.SessionRepositoryImpl(
            app.session.SessionRepositoryImpl(service, UserSessionMapperImpl()),
            UserSessionRepository(database, preferences, UserSessionMapper()),
            preferences
        ),
        fake(app.repository.PaywallRepository::class.java) { _, _ -> null },
        settings
    )
    /**
     * Only session and settings are real; alerts answers getAlertCount with 0, billing answers
     * observePurchaseEvents with an empty flow and its other calls with Unit, analytics answers
     * Unit and the rest answer null.
     */
    private val viewModel = WebLoginViewModel(
        fake(app.session3.AbTestCoordinator::class.java) { _, _ -> null },
        fake(app.alerts2.AlertsUseCase::class.java) { name, _ -> if (name == "getAlertCount") 0 else null },
        fake(app.billing.BillingRepository::class.java) { name, _ -> if (name == "observePurchaseEvents") emptyFlow<Any>() else Unit },
        fake(app.bookmark3.BookmarkUseCase::class.java) { _, _ -> null },
        fake(app.barchart.BarchartUseCase::class.java) { _, _ -> null },
        session,
        fake(app.subscription2.SubscriptionUseCase::class.java) { _, _ -> null },
        fake(AnalyticsTracker::class.java) { _, _ -> Unit },
        settings
    )

    // The identify event reads NewsApplication's tablet flag from the running application.
    @Before
    fun application() {
        // A bare NewsApplication has no base context, and attachBaseContext is protected on
        // ContextWrapper, so it is called by reflection with the Robolectric application.
        val app = NewsApplication()
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(app, RuntimeEnvironment.getApplication())
        // instance is a static field, so set takes null as its target; afterwards the app's code
        // reaching NewsApplication's instance gets this attached object.
        NewsApplication::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, app)
    }

    /**
     * Closes the in-memory database, then stops the stub server.
     */
    @After
    fun stop() {
        database.close()
        stub.stop()
    }

    @Test
    fun aCodeTheServiceAcceptsSignsInAndABlankOneShowsTheError() {
        // Idling the main looper runs the work the call queued on it before uiState is read.
        viewModel.publishLoginSuccess()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://site.test/", viewModel.uiState.value!!.webLoginUrl)
        assertEquals(WebLoginViewModel.HOME_SCREEN_URL, viewModel.uiState.value!!.loginRedirectUrl)

        var signedIn = false
        // The callback runs only on success; loading is true straight after the call and cleared
        // once the stub answers, which waitFor polls for.
        viewModel.login("code-1", null) { signedIn = true }
        assertTrue(viewModel.loading)
        waitFor { !viewModel.loading }
        assertTrue(signedIn)
        assertFalse(viewModel.uiState.value!!.isError)
        // A tier other than Anonymous read back from the session shows the code's login was
        // stored.
        assertTrue(runBlocking { session.getUserSession() }.userTier != UserTier.Anonymous)

        // A blank code ends in the error state with isLoading false, and the callback is not
        // expected to run.
        viewModel.login("", null) { }
        waitFor { viewModel.uiState.value!!.isError }
        assertFalse(viewModel.uiState.value!!.isLoading)
        // the login tab's close is a cancel again
        assertFalse(viewModel.loading)
    }

    /**
     * Polls for at most 30 000 ms: each round advances the main looper's clock by 200 ms, running
     * due tasks, then sleeps 20 ms of real time so background threads can answer; the last
     * assertTrue fails the test if time ran out first.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    /**
     * Builds a dynamic proxy of the interface that passes every call to answer with the method's
     * name and its arguments, or an empty array when there are none; the cast holds because the
     * proxy implements type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T
}
