/*
 * Each test instance builds one RegisterViewModel over a real RegisterUseCaseImpl, with the
 * Retrofit service taken from AccountStub and AccountStub's session. The other use cases are
 * AccountStub.fake proxies answering 0. AppSettings answers false to any method starting with "is"
 * and an empty string to the rest, and every sendEvent argument goes to events. failing() drives
 * the password rules, the two form tests call register() and check the resulting state, and the
 * stub account is closed after each test.
 */
package app.article6

import analytics.AnalyticsTracker
import android.os.Looper
import app.article6.AccountStub.Companion.fake
import com.telravex.android.data.mapper.register.RegisterResponseMapperImpl
import com.telravex.android.data.service.register.RegisterService
import com.telravex.android.domain.model.event.Event
import com.telravex.android.ui.state.FiledValidation
import com.telravex.android.ui.state.RegisterDialogsState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import registerusecase.RegisterUseCaseImpl

/** The register form's rules, and the register call against the stub server's user-management service. */
@RunWith(RobolectricTestRunner::class)
class RegisterViewModelTest {
    /**
     * JUnit 4 makes a new instance for each test, so each test has its own account server and view
     * model.
     */
    private val account = AccountStub()
    private val events = mutableListOf<Any?>()
    private val viewModel = RegisterViewModel(
        fake(app.session3.AbTestCoordinator::class.java),
        fake(app.alerts2.AlertsUseCase::class.java) { _, _ -> 0 },
        fake(app.barchart.BarchartUseCase::class.java) { _, _ -> 0 },
        fake(app.bookmark3.BookmarkUseCase::class.java) { _, _ -> 0 },
        RegisterUseCaseImpl(account.retrofit.create(RegisterService::class.java), RegisterResponseMapperImpl()),
        account.session,
        fake(app.subscription2.SubscriptionUseCase::class.java),
        fake(AnalyticsTracker::class.java) { name, args -> if (name == "sendEvent") events += args[0]; Unit },
        fake(app.environment.AppSettings::class.java) { name, _ -> if (name.startsWith("is")) false else "" }
    )

    @After
    fun stop() = account.close()

    /**
     * The state is asserted non-null because the model publishes a value from construction onward.
     */
    private fun state() = viewModel.uiStateView.value!!

    /**
     * failing() does not idle the looper, so it relies on updatePassword recomputing regexList at
     * once.
     */
    private fun failing(password: String): List<String> {
        viewModel.updatePassword(password)
        return state().regexList.filter { it.validation != FiledValidation.Valid }.map { it.id }
    }

    @Test
    fun passwordRulesNameEachMissingPartAndRejectRunsAndRepeats() {
        // "abd" breaks the first four rules but not v-5: b to d skips c, so there is no run of
        // three.
        assertEquals(listOf("v-1", "v-2", "v-3", "v-4"), failing("abd"))
        assertEquals(emptyList<String>(), failing("Tr0ub4dor&3"))
        // three letters or digits in a row, five keys of a keyboard row, four repeats
        assertEquals(listOf("v-5"), failing("Xabc#1xyq"))
        assertEquals(listOf("v-5"), failing("Xqwert#19"))
        assertEquals(listOf("v-5"), failing("Zaaaa#19z"))
        // "Qwer" is only four keys of a keyboard row and "19" is not a run, so no rule fails.
        assertEquals(emptyList<String>(), failing("Qwer#19zm"))
    }

    @Test
    fun aFormThatBreaksARuleIsNotSent() {
        viewModel.updateEmail("not-an-email")
        viewModel.updatePassword("Tr0ub4dor&3")
        // Registration is refused because the email is invalid, so registerSuccess stays false
        // even though the password passes.
        viewModel.register()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(state().emailValidation is FiledValidation.Invalid)
        assertFalse(state().registerSuccess)

        viewModel.updateEmail("reader@example.com")
        viewModel.updatePassword("abc")
        viewModel.register()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(state().passwordValidation is FiledValidation.Invalid)
        // A short password marks both the password field and at least one rule in regexList as
        // Invalid.
        assertTrue(state().regexList.any { it.validation is FiledValidation.Invalid })
        assertFalse(state().registerSuccess)

        // sent again as it stands: still refused
        viewModel.register()
        shadowOf(Looper.getMainLooper()).idle()
        // The refused second attempt must not leave the form stuck loading.
        assertFalse(state().isLoading)
        assertTrue(state().passwordValidation is FiledValidation.Invalid)
    }

    @Test
    fun theServiceCreatesTheAccountOnceAndSendsItsActivationEmail() {
        // The surrounding spaces do not stop the registration, so the address is trimmed before it
        // is checked or sent.
        viewModel.updateEmail(" reader@example.com ")
        viewModel.updatePassword("Tr0ub4dor&3")
        viewModel.register()
        account.waitFor { state().registerSuccess }
        // single() also proves that exactly one analytics event was sent for the registration.
        assertTrue(events.single() is Event.RegistrationEvent)

        viewModel.resendActivationEmail()
        account.waitFor { state().dialogState == RegisterDialogsState.ActivationEmailSent }

        // the same email again: the service's field error shows under the email
        viewModel.register()
        account.waitFor { state().emailValidation is FiledValidation.Invalid }
        // The service's message is shown as sent, trailing newline included.
        assertEquals("This email is already registered\n", state().emailValidation.message)
        // Loading is cleared after the service error, not just after success.
        assertFalse(state().isLoading)
    }
}
