/*
 * Runs SearchRepositoryImpl over Retrofit against MockWebServer, checking both the request it
 * builds and how the response becomes articles. Each test enqueues its replies before calling
 * search. single() fails the test unless the flow emits exactly one result.
 */
package app.search.news

import com.telravex.android.data.service.search.SearchService
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import search3.SearchArticleMapper

@RunWith(RobolectricTestRunner::class)
class SearchRepositoryImplTest {
    private val server = MockWebServer()
    private val repository = SearchRepositoryImpl(
        Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
            .create(SearchService::class.java),
        SearchArticleMapper()
    )

    @After
    fun stop() = server.shutdown()

    @Test
    fun resultsWithATitleAndLinkBecomeArticles() = runBlocking {
        // Only the first item has both a title and a link; the second lacks a link and the third
        // lacks a title, so both are dropped.
        server.enqueue(
            MockResponse().setBody(
                """{"metadata":{"total":3},"items":[
                {"title":"Rates hold","link":"https://www.news.example/a1/","pubdateunix":1714566600},
                {"title":"No link"},
                {"link":"https://www.news.example/a3/"}]}"""
            )
        )
        val result = repository.search("rates", "KEY").single() as Result.Success
        // Read after the search completed; the server recorded the request when it served it.
        val request = server.takeRequest()
        assertEquals("/json.aspx", request.requestUrl!!.encodedPath)
        assertEquals("rates", request.requestUrl!!.queryParameter("query"))
        assertEquals("KEY", request.requestUrl!!.queryParameter("queryly_key"))
        // batchsize is sent as 40 even though the test never passes it.
        assertEquals("40", request.requestUrl!!.queryParameter("batchsize"))
        val article = result.value!!.single() as ArticleListItem.ArticleModel
        assertEquals("Rates hold", article.title)
        assertEquals("https://www.news.example/a1/", article.url)
        // pubdateunix is in seconds and becomes milliseconds: 1714566600 × 1000 = 1714566600000.
        // That value is used for both the timestamp and the author's updated time.
        assertEquals(1714566600000L, article.timestamp)
        assertEquals(1714566600000L, article.author?.updated?.time)
    }

    @Test
    fun httpErrorsAndBrokenBodiesGiveFailures() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(503))
        assertEquals(503, (repository.search("x", "KEY").single() as Result.Failure).code)
        // A body that is not JSON fails in parsing, so the failure has no HTTP code but carries
        // the thrown cause.
        server.enqueue(MockResponse().setBody("<html>"))
        val failure = repository.search("x", "KEY").single() as Result.Failure
        assertNull(failure.code)
        assertTrue(failure.cause != null)
    }
}
