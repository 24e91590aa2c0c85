/*
 * Exercises the newsletter repository end to end against a stub server. A reader is first signed
 * in through the real session repository, and that session's cookie then backs the newsletter
 * calls. The settings proxy answers only getTimeZone, with the user-management address, and every
 * other settings call returns null. The test then walks one subscription through listing,
 * subscribing, a refused subscribe, reading back and unsubscribing.
 */
package app.newsletters

import app.environment.AppSettings
import app.misarix.SignedInSession
import app.session.SessionRepositoryImpl
import app.session4.UserSessionMapperImpl
import com.telravex.android.data.service.newsletters.NewslettersService
import com.telravex.android.data.service.session.SessionService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.newsletters.Newsletter
import com.telravex.android.domain.model.newsletters.NewsletterHeader
import com.telravex.android.domain.model.session.UserSessionModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import newsletters3.NewslettersRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer

class NewsletterRepositoryTest {
    /**
     * JUnit builds a fresh instance for each test, so each test starts its own stub server. The
     * fields below read its base URL, so it must be declared first.
     */
    private val stub = StubServer.start(0)
    private fun retrofit(base: String) =
        Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create()).build()

    // the users base URL, where the subscriptions live
    private val settings = Proxy.newProxyInstance(AppSettings::class.java.classLoader, arrayOf(AppSettings::class.java)) { _, method, _ ->
        if (method.name == "getTimeZone") stub.baseUrl() + "services/usermanagement/" else null
    } as AppSettings

    // a reader signed in through the sign-in service
    private val reader = runBlocking {
        (SessionRepositoryImpl(retrofit(stub.baseUrl() + "services/usermanagement/").create(SessionService::class.java), UserSessionMapperImpl())
            .loginWithAuthCode("reader", null, "client", "secret", "app://callback").single() as Result.Success<*>).value as UserSessionModel
    }
    /**
     * The lambda trims the cookie to its first name=value pair and drops attributes such as Path.
     * The reader above is signed in once, during construction, and a failed login throws a cast
     * error there.
     */
    private val session = SignedInSession {
        reader.copy(cookie = reader.cookie.substringBefore(";"))
    }

    private val repository = NewsletterRepository(
        NewslettersRepository(retrofit(stub.baseUrl()).create(NewslettersService::class.java), settings),
        session
    )

    @After
    fun stop() = stub.stop()

    @Test
    fun subscriptionsAreKeptAndSubscriberNewslettersRefused() = runBlocking {
        val page = (repository.getNewsletters() as Result.Success).value
        // The page is a header followed by exactly two newsletters, compared by class so their
        // contents don't matter.
        assertEquals(listOf(NewsletterHeader::class, Newsletter::class, Newsletter::class), page.map { it::class })

        assertEquals(Result.Success(true), repository.subscribe("TEST_MORNING"))
        // TEST_MARKETS is refused with status 403 in the failure's code, and the refusal leaves no
        // subscription behind, as the next line checks.
        assertEquals(403, (repository.subscribe("TEST_MARKETS") as Result.Failure).code)
        assertEquals(Result.Success(listOf("TEST_MORNING")), repository.getSubscriptions())

        // Unsubscribing removes the only entry, so the list reads back empty rather than failing.
        assertEquals(Result.Success(true), repository.unsubscribe("TEST_MORNING"))
        assertEquals(Result.Success(emptyList<String>()), repository.getSubscriptions())
    }
}
