/*
 * Runs SessionRepositoryImpl against the stub user-management service through a full session. It
 * logs in by auth code, reads the profile with the session cookie, logs out, and then repeats both
 * calls on the ended session. Each repository call returns a flow, and single() expects exactly
 * one result from it.
 */
package app.session

import app.session4.UserSessionMapperImpl
import com.telravex.android.data.service.session.SessionService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer

class SessionRepositoryImplTest {
    private val stub = StubServer.start(0)
    private val repository = SessionRepositoryImpl(
        Retrofit.Builder().baseUrl(stub.baseUrl() + "services/usermanagement/").addConverterFactory(GsonConverterFactory.create()).build()
            .create(SessionService::class.java),
        UserSessionMapperImpl()
    )

    @After
    fun stop() = stub.stop()

    @Test
    fun theLoginCallbackOpensASessionThatLogoutEnds() = runBlocking {
        val login = repository.loginWithAuthCode("code-1", null, "client", "secret", "app://callback").single()
        val user = (login as Result.Success<*>).value as UserSessionModel
        // The cookie comes back as the raw Set-Cookie value, starting with the SESSION pair.
        assertTrue(user.cookie.startsWith("SESSION="))
        assertEquals(UserTier.Registered, user.userTier)

        // Only the name=value part before the first semicolon is sent back, so cookie attributes
        // are dropped.
        val cookie = user.cookie.substringBefore(";")
        assertEquals(user.id, ((repository.getProfile(cookie).single() as Result.Success<*>).value as UserSessionModel).id)

        assertEquals(Result.Success(Unit), repository.logout(cookie).single())
        // the ended session is refused with the service's status
        assertEquals(401, (repository.getProfile(cookie).single() as Result.Failure).code)
        // A second logout of the same cookie is refused the same way, with 401 rather than
        // success.
        assertEquals(401, (repository.logout(cookie).single() as Result.Failure).code)
    }
}
