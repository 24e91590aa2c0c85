/*
 * Runs NewslettersViewModel against a local StubServer, using real Retrofit services, a real
 * session repository and real newsletter repositories. It follows the call-to-action button on
 * each newsletter card as a reader signs up and unsubscribes. It also checks the sign-up dialog
 * shown to a signed-out reader and the Compose screen. The signed-in reader comes from an actual
 * auth-code login against the stub, and settings is a fake that answers by method name. Requests
 * finish off the main thread, so every test calls setLoading and then polls uiStateFlow with
 * until, which keeps idling the main looper.
 */
package newsletters

import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.newsletters.ui.NewslettersScreen
import androidx.lifecycle.MutableLiveData
import app.environment.AppSettings
import app.misarix.FakeSession
import app.misarix.fake
import app.newsletters.NewsletterRepository
import app.session.SessionRepositoryImpl
import app.session4.UserSessionMapperImpl
import com.telravex.android.data.service.newsletters.NewslettersService
import com.telravex.android.data.service.session.SessionService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.dalrabex.newsletters.NewsletterEntryUiState.Newsletter.CtaButton
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersUiEvent
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import newsletters3.NewslettersRepository
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class NewslettersViewModelTest {
    @get:Rule
    val compose = createComposeRule()
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, which
     * stop() shuts down.
     */
    private val stub = StubServer.start(0)
    private fun retrofit(base: String) =
        Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create()).build()
    /**
     * fetchSettings gets an empty LiveData. getTimeZone returns the stub's user-management base
     * URL, which the newsletter repository uses for its user calls. Every other method gets an
     * empty string.
     */
    private val settings = fake<AppSettings> {
        when (it) {
            "fetchSettings" -> MutableLiveData<Any>()
            "getTimeZone" -> stub.baseUrl() + "services/usermanagement/"
            else -> ""
        }
    }

    /** A reader signed in through the sign-in service, or nobody. */
    private fun session(signedIn: Boolean) = object : app.session2.SessionUseCase by FakeSession(UserTier.Anonymous) {
        // When signed out, the reader is FakeSession's anonymous session. When signed in, it logs
        // in with an auth code and casts the single emitted result to Success and its value to
        // UserSessionModel; a failed login therefore throws a ClassCastException. In both cases
        // the cookie is cut at the first ";", so a value such as "SESSION=1; Path=/" becomes
        // "SESSION=1".
        val reader = if (!signedIn) FakeSession(UserTier.Anonymous).let { runBlocking { it.getUserSession() } } else runBlocking {
            (SessionRepositoryImpl(retrofit(stub.baseUrl() + "services/usermanagement/").create(SessionService::class.java), UserSessionMapperImpl())
                .loginWithAuthCode("reader", null, "client", "secret", "app://callback").single() as Result.Success<*>).value as UserSessionModel
        }.let { it.copy(cookie = it.cookie.substringBefore(";")) }
        // Only these two calls return the reader; every other member is delegated to an anonymous
        // FakeSession.
        override suspend fun getUserSession() = reader
        override suspend fun observeUserSession() = flowOf(reader)
    }

    /**
     * session(signedIn) is called twice, so the view model and the newsletter repository each hold
     * their own session object, and when signed in each one comes from a separate login. The last
     * dependency answers every call with Unit.
     */
    private fun viewModel(signedIn: Boolean) = NewslettersViewModel(
        session(signedIn), settings,
        NewsletterRepository(NewslettersRepository(retrofit(stub.baseUrl()).create(NewslettersService::class.java), settings), session(signedIn)),
        fake { Unit },
    )

    /**
     * Polls up to 1500 times at 20 ms, about 30 seconds, idling the main looper each time. On
     * timeout it fails and includes the current UI state in the message.
     */
    private fun NewslettersViewModel.until(check: NewslettersViewModel.() -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: ${uiStateFlow.value}")
    }

    /**
     * Returns null while no card with that code is in the state, so until keeps waiting.
     */
    private fun NewslettersViewModel.cta(code: String) = uiStateFlow.value.newsletters.firstOrNull { it.code == code }?.ctaButton

    @After
    fun stop() = stub.stop()

    @Test
    fun `a signed-in reader signs up for a free newsletter and unsubscribes, while a subscriber one stays offered to subscribe`() {
        val vm = viewModel(signedIn = true)
        vm.setLoading()
        // SignUp on the free newsletter shows that the catalogue has loaded and the reader's
        // subscriptions have been applied.
        vm.until { cta("TEST_MORNING") == CtaButton.SignUp }
        assertEquals("Test newsletters", vm.uiStateFlow.value.topHeaderTitle)
        // The subscriber-only newsletter offers Subscribe, because this reader is not a
        // subscriber.
        assertEquals(CtaButton.Subscribe, vm.cta("TEST_MARKETS"))

        // The parameter name isNewsletterSingUpFlow is used as it stands.
        vm.onEvent(NewslettersUiEvent.OnSignUpClick("TEST_MORNING", "Test morning update", "Daily", null, isNewsletterSingUpFlow = true))
        vm.until { cta("TEST_MORNING") == CtaButton.Unsubscribe }
        // A successful sign-up also raises the snackbar.
        assertTrue(vm.uiStateFlow.value.snackBarState.showSnackBar)

        // Not a subscriber: the subscriber-only newsletter is not asked for.
        vm.onEvent(NewslettersUiEvent.OnSignUpClick("TEST_MARKETS", "Test markets", "Weekdays", null))
        // The unsubscribe click is sent right after, without waiting. The wait that follows only
        // tracks TEST_MORNING, and TEST_MARKETS is then checked to be unchanged.
        vm.onEvent(NewslettersUiEvent.OnUnsubscribeClick("TEST_MORNING", "Test morning update", "Daily", null))
        vm.until { cta("TEST_MORNING") == CtaButton.SignUp }
        assertEquals(CtaButton.Subscribe, vm.cta("TEST_MARKETS"))
    }

    @Test
    fun `signing up while logged out opens the sign-up dialog for that newsletter`() {
        val vm = viewModel(signedIn = false)
        vm.setLoading()
        vm.until { cta("TEST_MORNING") == CtaButton.SignUp }
        vm.onEvent(NewslettersUiEvent.OnSignUpClick("TEST_MORNING", "Test morning update", "Daily", null))
        val dialog = vm.uiStateFlow.value.createAccountToSignUpDialogProps
        // Both values are compared as one pair, so a failure shows them side by side.
        assertEquals(true to "TEST_MORNING", dialog.showDialog to dialog.newsletterCode)
    }

    @Test
    fun `the newsletters screen lists the newsletters and signs a reader up from a card`() {
        val vm = viewModel(signedIn = true)
        vm.setLoading()
        vm.until { cta("TEST_MORNING") == CtaButton.SignUp }
        compose.setContent { NewslettersScreen(vm) }
        // The card buttons show their labels in upper case; SUBSCRIBE is the subscriber-only card
        // and SIGN UP the free one.
        compose.onNodeWithText("SUBSCRIBE").assertExists()
        compose.onNodeWithText("SIGN UP").performClick()
        // The click goes through the screen to the view model, and the label changes once the
        // request has finished.
        vm.until { cta("TEST_MORNING") == CtaButton.Unsubscribe }
        compose.onNodeWithText("UNSUBSCRIBE").assertExists()
    }
}
