/*
 * Exercises BookmarkRepositoryImpl against a MockWebServer through a real Retrofit BookmarkService
 * with Gson and BookmarkArticleMapper. Add and remove are checked on the request line and JSON
 * body sent and on the repository's local bookmark state. Sync is checked on the page query and on
 * how one item's nested fields map to an article. A refused result, an HTTP error and unparseable
 * JSON must each become a Failure. Responses are queued before each call, takeRequest reads
 * requests back in the order sent, and the server is shut down after each test.
 */
package bookmarks

import app.bookmark2.BookmarkArticleMapper
import com.telravex.android.data.service.bookmark.BookmarkRequestBody
import com.telravex.android.data.service.bookmark.BookmarkService
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class BookmarkRepositoryImplTest {
    private val server = MockWebServer()
    private val repository = BookmarkRepositoryImpl(
        Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
            .create(BookmarkService::class.java),
        BookmarkArticleMapper()
    )
    /**
     * One body serves both add and remove, so both calls name the same hash and article id.
     */
    private val body = BookmarkRequestBody("hash1", "ART1")

    @After
    fun stop() = server.shutdown()

    @Test
    fun addAndRemoveSendTheBodyAndUpdateTheLocalState() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"result":true}"""))
        val added = repository.addBookmark(body).single() as Result.Success
        val request = server.takeRequest()
        assertEquals("POST /bookmarks/add HTTP/1.1", request.requestLine)
        // Gson writes the body fields as hash_id then article_id.
        assertEquals("""{"hash_id":"hash1","article_id":"ART1"}""", request.body.readUtf8())
        // The success value carries newList, the local list after the add. The same local state
        // answers isBookmarked and getBookmarkCount without another request.
        assertEquals(listOf("ART1"), added.value!!.newList.map { it.id })
        assertTrue(repository.isBookmarked("ART1"))
        assertEquals(1, repository.getBookmarkCount())

        server.enqueue(MockResponse().setBody("""{"result":true}"""))
        repository.removeBookmark(body).single()
        // Removal goes out as a DELETE and takes the article out of the local list, so the count
        // drops from 1 to 0.
        assertEquals("DELETE", server.takeRequest().method)
        assertFalse(repository.isBookmarked("ART1"))
        assertEquals(0, repository.getBookmarkCount())
    }

    @Test
    fun syncParsesThePageIntoArticles() = runBlocking {
        // One item with nested PictureRel and ans.body fields; its credits list three names, one
        // of them empty.
        server.enqueue(
            MockResponse().setBody(
                """{"total":1,"start":0,"limit":100,"items":[{"id":"A9","created":5,"Title":"Rates hold",
                "PictureRel":{"url200":"https://img.example/a9.jpg"},
                "ans":{"body":{"canonical_url":"/business/a9/","display_date":"2024-05-01T12:30:00.000Z",
                "credits":{"by":[{"name":"Ann Lee"},{"name":""},{"name":"Bo Chan"}]}}}}]}"""
            )
        )
        val result = repository.syncBookmarks("hash1", 0, 100).single() as Result.Success
        // Sync puts hash_id, start and limit into the query of /bookmarks/page/.
        assertEquals("/bookmarks/page/?hash_id=hash1&start=0&limit=100", server.takeRequest().path)
        val article = result.value!!.single()
        assertEquals("A9", article.id)
        assertEquals("Rates hold", article.title)
        assertEquals("/business/a9/", article.url)
        // The empty name is dropped and the others are joined with ", ", giving "Ann Lee, Bo
        // Chan".
        assertEquals("Ann Lee, Bo Chan", article.author?.author)
        assertEquals("https://img.example/a9.jpg", article.image?.url)
        // Syncing also fills the local list, so one parsed item makes the count 1.
        assertEquals(1, repository.getBookmarkCount())
    }

    @Test
    fun refusedOrFailedCallsGiveFailures() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"result":false}"""))
        // A 200 reply whose result is false is still a failure, and that failure keeps the HTTP
        // code 200.
        assertEquals(200, (repository.addBookmark(body).single() as Result.Failure).code)
        server.enqueue(MockResponse().setResponseCode(500))
        assertEquals(500, (repository.syncBookmarks("hash1", 0, 100).single() as Result.Failure).code)
        server.enqueue(MockResponse().setBody("not json"))
        // A body that is not JSON gives a failure with a non-null cause.
        assertTrue((repository.removeBookmark(body).single() as Result.Failure).cause != null)
        // None of the three failures added anything to the local list.
        assertEquals(0, repository.getBookmarkCount())
    }
}
