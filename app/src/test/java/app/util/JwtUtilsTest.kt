/*
 * Checks isExpired on tokens built by hand around an exp claim given in seconds, and on a string
 * that is no token at all.
 */
package app.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class JwtUtilsTest {

    private fun token(expiresAtSeconds: Long): String {
        // The middle segment uses URL-safe Base64 without padding, while the header and signature
        // are plain words.
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"exp":$expiresAtSeconds}""".toByteArray())
        return "header.$payload.signature"
    }

    @Test
    fun `a token is expired once its exp claim has passed, and an unreadable one counts as expired`() {
        val now = System.currentTimeMillis() / 1000

        // One hour ahead is still valid and one minute past is expired, comparing seconds with
        // seconds.
        assertFalse(token(now + 3600).isExpired())
        assertTrue(token(now - 60).isExpired())
        assertTrue("not-a-jwt".isExpired())
    }
}
