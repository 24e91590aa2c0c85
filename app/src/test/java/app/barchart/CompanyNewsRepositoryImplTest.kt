/*
 * Tests CompanyNewsRepositoryImpl over the real article chain: ArticleRepositoryImpl with an
 * ArticleCache, over DalraBexNewsRepository and its mapper, over a Retrofit service pointed at a
 * MockWebServer. Each test queues canned responses, calls the repository, then checks the mapped
 * result and the request path the server saw.
 */
package app.barchart

import app.article2.ArticleRepositoryImpl
import app.dalrabex.mapper.DalraBexNewsMapper
import com.telravex.android.data.service.dalrabex.DalraBexNewsService
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import newsfeed.ArticleCache
import newsfeed.DalraBexNewsRepository
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class CompanyNewsRepositoryImplTest {
    /**
     * MockWebServer answers requests with the queued responses in order, one each; shutdown runs
     * after each test.
     */
    private val server = MockWebServer()
    private val repository = CompanyNewsRepositoryImpl(
        ArticleRepositoryImpl(
            DalraBexNewsRepository(
                Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
                    .create(DalraBexNewsService::class.java),
                DalraBexNewsMapper()
            ),
            ArticleCache()
        )
    )

    /**
     * Builds one content page with a story per id, titled Title plus the id, so the first item's
     * title shows which queued response was mapped.
     */
    private fun page(label: String, vararg ids: String) = MockResponse().setBody(
        """{"requestUri":"/","checksum":"c","content":{"label":"$label","id":"s","items":[${ids.joinToString(",") { id ->
            """{"_id":"$id","canonical_url":"/$id/","display_date":"2026-12-16T10:00:00Z","headlines":{"basic":"Title $id"},
            "subheadlines":{"basic":"Sub $id"},"promo_items":{},"content_restrictions":{},"type":"story"}"""
        }}]}}"""
    )

    @After
    fun stop() = server.shutdown()

    @Test
    fun theTopStoryIsFetchedOnceAndAFailureAsksToGoOnline() = runBlocking {
        server.enqueue(page("Top", "A1"))
        // This 500 goes to the next request that reaches the server, which is the TSTB.TO call,
        // because the repeated TSTC.TO call is served from the cache.
        server.enqueue(MockResponse().setResponseCode(500))
        val first = repository.getTopAppCompanyNews("TSTC.TO") as Result.Success<*>
        assertEquals("Title A1", (first.value as ArticleListItem.ArticleModel).title)
        assertEquals("/app-top-company-news/TSTC.TO/", server.takeRequest().path)
        // the second ask is answered from the cache
        assertEquals(first, repository.getTopAppCompanyNews("TSTC.TO"))
        // Two calls for the same symbol leave requestCount at 1.
        assertEquals(1, server.requestCount)

        val failed = repository.getTopAppCompanyNews("TSTB.TO") as Result.Failure
        // A server error comes back as Result.Failure carrying the go-online message.
        assertEquals("Please go online to view news stories.", failed.msg)
    }

    @Test
    fun marketNewsAsksForItsQueryPathAlone() = runBlocking {
        server.enqueue(page("Market news", "M1"))
        // The query path is appended to the base URL unchanged, giving a slash plus the path.
        repository.getMarketNews("app-content-query/market-news/").first()
        assertEquals("/app-content-query/market-news/", server.takeRequest().path)
    }
}
