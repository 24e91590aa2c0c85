/*
 * Wires the session stack together: the remote session repository over Retrofit and the stub
 * server, the local one over an in-memory Room database and a map-backed AppPreferences, and the
 * session use case on top. Every collaborator the use case needs but these tests do not exercise
 * is a dynamic proxy that answers null, or "" for AppSettings. Each test gets a new server and
 * database, which stop() closes afterwards.
 */
package data.session

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.environment.AppSettings
import app.repository.PaywallRepository
import app.session.UserSessionRepository
import app.session4.UserSessionMapperImpl
import app.settings.AppPreferences
import com.telravex.android.data.database.TgamDatabase
import com.telravex.android.data.service.session.SessionService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import data.mapper.UserSessionMapper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import java.lang.reflect.Proxy
import java.util.Base64

/** The session use case over the sign-in service (the stub server) and the session kept on the device. */
@RunWith(RobolectricTestRunner::class)
class SessionRepositoryImplTest {
    /**
     * Port 0 lets the stub server bind any free port; baseUrl() reports the one it got.
     */
    private val stub = StubServer.start(0)
    private val values = mutableMapOf<String, String>()
    /**
     * getString and putString read and write the values map, so stored values survive between
     * calls. Every other method returns null.
     */
    private val preferences = proxy(AppPreferences::class.java) { name, args ->
        when (name) {
            "getString" -> values[args[0] as String]
            "putString" -> { values[args[0] as String] = args[1] as String; null }
            else -> null
        }
    }
    /**
     * Main-thread queries are allowed because the tests call into the database from the
     * runBlocking test thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TgamDatabase::class.java)
        .allowMainThreadQueries().build()
    /**
     * The base URL ends in "/", which Retrofit needs before it can resolve the service's relative
     * paths.
     */
    private val service = Retrofit.Builder().baseUrl(stub.baseUrl() + "services/usermanagement/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(SessionService::class.java)
    /**
     * The data repository combines the remote sign-in calls with the locally stored session and
     * the preferences.
     */
    private val repository = SessionRepositoryImpl(
        app.session.SessionRepositoryImpl(service, UserSessionMapperImpl()),
        UserSessionRepository(database, preferences, UserSessionMapper()),
        preferences
    )
    /**
     * Every AppSettings method answers "", so no configured URL or flag reaches the use case.
     */
    private val useCase = app.session2.SessionRepositoryImpl(
        proxy(data.ads.AbTestRepository::class.java) { _, _ -> null },
        { },
        repository,
        proxy(PaywallRepository::class.java) { _, _ -> null },
        proxy(AppSettings::class.java) { _, _ -> "" }
    )

    @After
    fun stop() {
        database.close()
        stub.stop()
    }

    @Test
    fun theSignedInProfileIsReadAgainWithTheStoredCookie() = runBlocking {
        // signed out: nothing to refresh
        useCase.refreshSession()
        assertEquals(UserTier.Anonymous, useCase.getUserSession().userTier)

        // The sign-in service is the stub server, so this auth code yields a signed-in session
        // with a cookie.
        val login = repository.loginWithAuthCode("code-1", null, "client", "secret", "app://callback").first()
        val signedIn = (login as Result.Success<*>).value as UserSessionModel
        // The email is blanked before saving, so the email checked below can only come from
        // re-reading the profile with the stored cookie.
        repository.saveUserSession(signedIn.copy(email = ""))
        useCase.refreshSession()
        assertEquals(signedIn.email, useCase.getUserSession().email)
        assertEquals(signedIn.cookie, useCase.getUserSession().cookie)
    }

    @Test
    fun aGuestKeepsAnUnexpiredBarchartToken() = runBlocking {
        // exp is in seconds, so now/1000 + 3600 is one hour after the test runs.
        val claims = "{\"exp\":${System.currentTimeMillis() / 1000 + 3600}}".toByteArray()
        // Only the middle part is encoded; it is base64url with no padding, as the JWT form
        // header.payload.signature expects.
        val token = "header." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims) + ".signature"
        repository.saveUserSession(useCase.getUserSession().copy(barchartJwt = token))
        // For an anonymous session with an unexpired token, fetchSession returns the same token.
        assertEquals(Result.Success(token), useCase.fetchSession())
    }

    /**
     * Invocation arguments are null for a method with no parameters, so an empty array is passed
     * instead; each answer can then index args without a null check.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T
}
