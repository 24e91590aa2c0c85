/*
 * Tests NewslettersRepository against an OkHttp MockWebServer. The catalogue test checks the
 * request path and how parseItems turns the response items into headings and cards. The second
 * test checks the method, path and Cookie header of subscribe and unsubscribe. Responses are
 * handed out in the order they were queued, and takeRequest returns requests in the order they
 * arrived.
 */
package newsletters3

import app.environment.AppSettings
import com.telravex.android.data.service.newsletters.NewslettersService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.newsletters.Newsletter
import com.telravex.android.domain.model.newsletters.NewsletterHeader
import kotlinx.coroutines.runBlocking
import newsletters2.parseItems
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Proxy

class NewslettersRepositoryTest {
    private val server = MockWebServer()

    // only the user-service base URL is read
    private val settings = Proxy.newProxyInstance(AppSettings::class.java.classLoader, arrayOf(AppSettings::class.java)) { _, method, _ ->
        if (method.name == "getTimeZone") server.url("/usermanagement/").toString() else null
    } as AppSettings

    /**
     * Catalogue calls go through the service's base "/", and user calls through the
     * "/usermanagement/" URL from settings, so one server sees both.
     */
    private val repository = NewslettersRepository(
        Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
            .create(NewslettersService::class.java),
        settings
    )

    @After
    fun stop() = server.shutdown()

    @Test
    fun theCatalogueKeepsCardsAndHeadingsInOrder() = runBlocking {
        // The queued body holds one item of each kind: a heading, a newsletter card and an ad.
        server.enqueue(
            MockResponse().setBody(
                """{"regions":{"main-content":{"items":[
                {"item_type":"global/heading","heading":"Business","headingType":"Package Title"},
                {"item_type":"newsletter/card","newsletterCode":"MORNING","newsletterName":"Morning Update","subsRequired":true},
                {"item_type":"global/ad"}]}}}"""
            )
        )
        // The cast fails the test if the fetch returned anything other than Success.
        val items = (repository.fetchNewsletters() as Result.Success).value.parseItems()
        assertEquals("/newsletters/?outputType=app", server.takeRequest().path)
        assertEquals(NewsletterHeader.HeadingType.PACKAGE_TITLE, (items[0] as NewsletterHeader).headingType)
        val card = items[1] as Newsletter
        // subsRequired becomes subscriptionRequired, and the missing fragment id comes out as an
        // empty string.
        assertEquals(listOf("MORNING", "Morning Update", true, ""), listOf(card.code, card.name, card.subscriptionRequired, card.fragmentId))
        // There are three items in and two out, because the ad type is dropped.
        assertEquals(2, items.size)
    }

    @Test
    fun subscribeAndUnsubscribeUseTheUserPathAndCookie() = runBlocking {
        // Two responses are queued, one for each of the two calls below.
        server.enqueue(MockResponse().setBody("""{"result":true}"""))
        server.enqueue(MockResponse().setBody("""{"result":true}"""))
        repository.subscribeToNewsletter("SESSION=1", "MORNING")
        repository.unsubscribeFromNewsletter("SESSION=1", "MORNING")
        val subscribe = server.takeRequest()
        // Subscribe is a POST with the newsletter code in the path. The cookie string is sent
        // unchanged as the Cookie header.
        assertEquals("POST /usermanagement/api/v3/user/newsletters/MORNING HTTP/1.1", subscribe.requestLine)
        assertEquals("SESSION=1", subscribe.getHeader("Cookie"))
        // Unsubscribe is a DELETE with the code in the "codes" query parameter.
        assertEquals("DELETE /usermanagement/api/v3/user/newsletters?codes=MORNING HTTP/1.1", server.takeRequest().requestLine)
    }
}
