/*
 * Runs TopicsRepository over Retrofit against MockWebServer, checking the paths and bodies it
 * sends and how replies and failures come back. The settings proxy points the default-topics fetch
 * at the same server, so the full URL from settings is used as it is. Each reply is enqueued
 * before its call, and takeRequest returns the requests in the order they were served.
 */
package app.topics

import app.environment.AppSettings
import app.topics.mapping.toFollowRequestBody
import app.topics.mapping.toTopicSection
import com.telravex.android.data.service.topics.TopicsService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.following.TopicModel
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Proxy

class TopicsRepositoryTest {
    private val server = MockWebServer()

    // only the default-topics address is read
    private val settings = Proxy.newProxyInstance(AppSettings::class.java.classLoader, arrayOf(AppSettings::class.java)) { _, method, _ ->
        if (method.name == "getDefaultTopicsUrl") server.url("/topics/default.json").toString() else null
    } as AppSettings

    private val repository = TopicsRepository(
        Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
            .create(TopicsService::class.java),
        settings
    )

    @After
    fun stop() = server.shutdown()

    @Test
    fun defaultTopicsAreFetchedAndMappedToSections() = runBlocking {
        server.enqueue(
            MockResponse().setBody(
                """[{"name":"Popular","items":[{"id":"t1","name":"Housing","slug":"housing","type":"topic"},
                {"id":"a1","name":"Ann Lee","slug":"ann-lee","type":"author"}]}]"""
            )
        )
        // toTopicSection turns each group into a section. The item typed author is the one flagged
        // isAuthorTopic, as the false, true order shows.
        val sections = (repository.getDefaultTopics() as Result.Success).value.map { it.toTopicSection() }
        assertEquals("/topics/default.json", server.takeRequest().path)
        assertEquals("Popular", sections.single().label)
        assertEquals(listOf(false, true), sections.single().topics.map { it.isAuthorTopic })
    }

    @Test
    fun followPostsTheTopicAndFailuresCarryTheirCause() = runBlocking {
        // An empty 200 reply; followTopic's result is not checked, only what it sent.
        server.enqueue(MockResponse())
        repository.followTopic(TopicModel("t1", "Housing", "housing", false).toFollowRequestBody("hash1"))
        val follow = server.takeRequest()
        assertEquals("/v1/user/topic/follow", follow.path)
        // The body holds the hash and the topic's id and slug, while the name and flag passed to
        // TopicModel are not sent.
        assertEquals("""{"hashId":"hash1","topicId":"t1","topicSlug":"housing"}""", follow.body.readUtf8())

        server.enqueue(MockResponse().setResponseCode(502))
        assertEquals(502, (repository.getArticlesBySlugs("housing") as Result.Failure).code)
        // The query adds a descending sort and a limit of 22 to the given slug.
        assertEquals("/v1/topic/articlesbyslugs?slugs=housing&sortDirection=DESC&limit=22", server.takeRequest().path)

        // With the server down the call cannot connect, so the failure carries the connection
        // error as its cause.
        server.shutdown()
        assertTrue((repository.getArticlesBySlugs("housing") as Result.Failure).cause != null)
    }
}
