/*
 * Builds comments page addresses with CommentsUrlBuilder over CommentsRemoteDataSourceImpl, whose
 * GameService points at the stub server's services/ path and whose session comes from
 * MarketsChain. The plain address is checked before sign-in, then the address carrying the access
 * token is checked after chain.signIn has stored a session.
 */
package app.comments.url

import app.barchart.MarketsChain
import app.barchart.proxy
import app.comments.remote.CommentsRemoteDataSourceImpl
import app.environment.AppSettings
import com.telravex.android.data.service.paywall.GameService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** An article's comments page address, with the signed-in reader's token from the stub server's sign-on. */
@RunWith(RobolectricTestRunner::class)
class CommentsUrlBuilderTest {
    /**
     * A new chain for each test; its stop clears the config property, closes the database and
     * stops the stub.
     */
    private val chain = MarketsChain()

    @After
    fun stop() = chain.stop()

    @Test
    fun `the comments page of an article carries the reader's sign-on token`() = runBlocking {
        // A fixed comments base with isReleaseEnvironment false; any other settings call answers
        // an empty string.
        val settings = proxy<AppSettings> { name, _ ->
            when (name) {
                "getCommentsUrl" -> "https://comments.test"
                "isReleaseEnvironment" -> false
                else -> ""
            }
        }
        val games = Retrofit.Builder().baseUrl(chain.stub.baseUrl() + "services/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(GameService::class.java)
        val builder = CommentsUrlBuilder(CommentsRemoteDataSourceImpl(games, settings, chain.session), settings)
        // Before sign-in the article path is appended to the base and a trailing slash is added.
        assertEquals("https://comments.test/canada/a-story/", builder.buildUrl("/canada/a-story"))

        chain.signIn()
        val url = builder.buildUrlWithAccessToken("/canada/a-story")
        // Only the fixed prefix of the token is checked, because the rest comes from the stub's
        // sign-on.
        assertTrue(url, url.startsWith("https://comments.test/canada/a-story/#accessToken=eyVqpOsfThAhe94oPb2."))
    }
}
