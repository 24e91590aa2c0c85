/*
 * Feeds UserSessionMapperImpl Retrofit responses built in memory. It checks which Set-Cookie
 * header becomes the session cookie, and how the user's fields set the tier and the login
 * provider.
 */
package app.session4

import com.telravex.android.data.service.session.LoginResponse
import com.telravex.android.data.service.session.User
import com.telravex.android.domain.model.session.UserTier
import okhttp3.Headers.Companion.headersOf
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

class UserSessionMapperImplTest {
    private val mapper = UserSessionMapperImpl()

    @Test
    fun loginKeepsTheSessionCookieAndTheSubscriberTier() {
        val user = User(firstName = "Ann", guid = "g1", sfdcAccountId = "s1", email = "ann@example.com", isSubscriber = true)
        // There are two Set-Cookie headers. The SESSION one is picked even though it comes second,
        // and it is kept whole, attributes included.
        val response = Response.success(
            LoginResponse(user),
            headersOf("Set-Cookie", "tracking=1; Path=/", "Set-Cookie", "SESSION=abc; Path=/")
        )
        val session = mapper.fromResponse(response)
        assertEquals("SESSION=abc; Path=/", session.cookie)
        assertEquals(listOf("Ann", "g1", "s1", "ann@example.com"), listOf(session.name, session.id, session.sfdcId, session.email))
        assertEquals(UserTier.Subscriber, session.userTier)
        assertEquals("TGAM", session.loginProvider)
    }

    @Test
    fun withoutASessionCookieTheFirstOneIsKeptAndAProfileIsRegistered() {
        // With no SESSION cookie, the first header is used. A user with no subscriber flag is
        // Registered, and socialProvider replaces the TGAM default.
        val session = mapper.fromResponse(Response.success(LoginResponse(User(socialProvider = "google")), headersOf("Set-Cookie", "other=2")))
        assertEquals("other=2", session.cookie)
        assertEquals(UserTier.Registered, session.userTier)
        assertEquals("google", session.loginProvider)
        // With no response at all, the cookie is empty rather than null.
        assertEquals("", mapper.fromUser(null, null).cookie)
    }
}
