/*
 * Tests MainViewModel with every dependency built by the local fake(), a dynamic proxy. The proxy
 * logs each call's method name and arguments into calls, then answers through a lambda given per
 * type. The fields launchCount, firstLaunchMarked and storedOnboarding feed the AlertsUseCase and
 * AppSettings answers, and setOnboardingState writes back into storedOnboarding. Tests therefore
 * set these fields before building a model and read them afterwards. Before each test,
 * application() installs a NewsApplication bound to Robolectric's application. viewModel() idles
 * the main looper once, so the model's start-up work has run before any assertion.
 */
package app.article6

import analytics.AnalyticsTracker
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import app.alerts2.AlertsUseCase
import app.environment.AppSettings
import app.session2.SessionUseCase
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.onboarding.OnboardingState
import com.telravex.android.domain.model.onboarding.OnboardingState.OnboardingStep
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.ArticleAccessLevelTypes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {

    /**
     * Each entry is the method name followed by its arguments, so tests can match a whole call,
     * for example ["updateAlertsEnabled", true].
     */
    private val calls = mutableListOf<List<Any?>>()
    private var launchCount = 0
    /**
     * This is the answer to isAlertsEnabled. Setting it to false makes the next model take the
     * first-start path.
     */
    private var firstLaunchMarked = true
    /**
     * Starts unseen at the permission step. setOnboardingState replaces it, so after a call it
     * holds what the model saved.
     */
    private var storedOnboarding = OnboardingState(false, OnboardingStep.ALERTING_PERMISSION)

    /**
     * With no lambda given, every method answers null. A suspend method gets the returned value as
     * its immediate result, because the proxy never suspends.
     */
    private fun <T> fake(type: Class<T>, answer: (String, List<Any?>) -> Any? = { _, _ -> null }): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
            val given = args.orEmpty().filter { it !is kotlin.coroutines.Continuation<*> }
            // The Continuation is dropped before logging, so a suspend call is logged with only
            // its declared arguments, the same as a plain call.
            calls += listOf(m.name) + given
            answer(m.name, given)
        })

    // The identify event reads NewsApplication's debug flag from the running application.
    @Before
    fun application() {
        // A bare NewsApplication has no base context. The identify event needs one, so it is
        // attached to Robolectric's application below.
        val app = NewsApplication()
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(app, RuntimeEnvironment.getApplication())
        // Passing null to set writes the static field, so code that reads the application instance
        // finds this object in every test.
        NewsApplication::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, app)
    }

    /**
     * The ArticleFetcher answer copies audioArticle with the fetch's first argument as the id, so
     * a test can read back the exact URL the model fetched.
     */
    private fun viewModel() = MainViewModel(
        fake(app.session3.AbTestCoordinator::class.java),
        fake(AlertsUseCase::class.java) { name, _ ->
            when (name) {
                "getAlertLimit" -> launchCount
                "isAlertsEnabled" -> firstLaunchMarked
                "observeAlerts" -> emptyFlow<Any>()
                else -> Unit
            }
        },
        fake(app.barchart.BarchartUseCase::class.java),
        fake(app.bookmark3.BookmarkUseCase::class.java),
        fake(app.sections.SectionsUseCase::class.java),
        fake(SessionUseCase::class.java) { _, _ -> emptyFlow<Any>() },
        fake(app.subscription2.SubscriptionUseCase::class.java),
        fake(AnalyticsTracker::class.java) { _, _ -> Unit },
        fake(AppSettings::class.java) { name, args ->
            when (name) {
                "getOnboardingState" -> storedOnboarding
                "setOnboardingState" -> { storedOnboarding = args[0] as OnboardingState; Unit }
                "getCalendarRange" -> emptyFlow<Boolean>()
                else -> null
            }
        },
        fake(article.ArticleFetcher::class.java) { _, args ->
            // the article comes after the fetch has let other work run, as a network fetch does
            flow { yield(); emit(Result.Success(audioArticle.copy(id = args[0] as String))) }
        },
    ).also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * This is the base article. Only its id changes, through copy in the fetcher answer.
     */
    private val audioArticle = ArticleModel(
        webview = false, adProperties = null, paywall = null, accessLevelTypes = ArticleAccessLevelTypes.FreeForAll,
        omniture = null, type = null, articleAudio = null, label = null, authors = emptyList(), blurb = null, credit = null
    )

    @Test
    fun `a stored audio article loads without holding up the main thread`() {
        val viewModel = viewModel()
        val events = mutableListOf<String?>()
        // Neither coroutine runs until idle(), because the main looper is paused. The load then
        // suspends at the fetch's yield, letting the second coroutine run first.
        CoroutineScope(Dispatchers.Main).launch { events += viewModel.loadArticle("https://news.example/appview/canada/a1/")?.id }
        CoroutineScope(Dispatchers.Main).launch { events += "screen drawn" }
        shadowOf(Looper.getMainLooper()).idle()
        // The expected id shows that the model drops the "appview/" segment:
        // ".../appview/canada/a1/" is fetched as ".../canada/a1/".
        assertEquals(listOf("screen drawn", "https://news.example/canada/a1/"), events)
    }

    @Test
    fun `a first start marks the launch and restarts onboarding, a later one keeps the stored step`() {
        firstLaunchMarked = false
        // With isAlertsEnabled answering false, the model is expected to reset onboarding to
        // OnboardingState(true), turn alerts on and track an UpdateSettings identify event.
        val first = viewModel()
        assertEquals(OnboardingState(true), first.uiStateLiveData.value!!.onboardingState)
        assertTrue(listOf("updateAlertsEnabled", true) in calls)
        assertTrue(calls.any { it[0] == "trackIdentifyEvent" && it[1] == IdentifyEventType.UpdateSettings })

        firstLaunchMarked = true
        storedOnboarding = OnboardingState(false, OnboardingStep.ALERTING_PERMISSION)
        // With the flag true, the model shows the stored step unchanged.
        assertEquals(storedOnboarding, viewModel().uiStateLiveData.value!!.onboardingState)
    }

    @Test
    fun `the permission step asks first and advances once alerts are answered`() {
        val viewModel = viewModel()
        // Applying the permission step only shows the dialog; the stored state keeps its step and
        // stays unseen.
        viewModel.applyOnboardingState(storedOnboarding)
        assertTrue(viewModel.uiStateLiveData.value!!.showPermissionDialog)
        assertEquals(OnboardingStep.ALERTING_PERMISSION, storedOnboarding.currentOnboardingStep)
        assertFalse(storedOnboarding.isOnboardingScreenSeen)

        viewModel.setAlertsEnabled(true)
        // Idling lets the coroutine started by setAlertsEnabled finish before the checks below.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(viewModel.uiStateLiveData.value!!.showPermissionDialog)
        assertTrue(storedOnboarding.isOnboardingScreenSeen)
        assertEquals(storedOnboarding, viewModel.uiStateLiveData.value!!.onboardingState)
        // observeAlerts is expected to be called with two true arguments once alerts are answered.
        assertTrue(listOf("observeAlerts", true, true) in calls)
        assertTrue(listOf("setAlertsEnabled", true) in calls)
    }
}
