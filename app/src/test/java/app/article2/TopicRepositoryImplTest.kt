/*
 * Follows and unfollows a topic end to end. A stub server serves the default topics and articles,
 * followed topics live in an in-memory Room database, and FollowAuthorsAndTopicsViewModel acts as
 * the editor over TopicRepositoryImpl. Each editor() call builds a fresh view model and waits for
 * its default sections, and until pumps the main looper while polling the state. stop closes the
 * database and the stub after every test.
 */
package app.article2

import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.environment.AppSettings
import app.misarix.FakeSession
import app.misarix.fake
import app.topics.FollowingTopicsRepository
import app.topics.TopicsRepository
import com.telravex.android.data.database.TgamDatabase
import com.telravex.android.data.service.topics.TopicsService
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.viewmodel.dalrabex.following.FollowAuthorsAndTopicsViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class TopicRepositoryImplTest {
    private val stub = StubServer.start(0)
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TgamDatabase::class.java)
        .allowMainThreadQueries().build()
    /**
     * Settings are answered by method name. The default topics address and the website address
     * point at the stub, and every other method gives null.
     */
    private val settings = fake<AppSettings> {
        when (it) {
            "getDefaultTopicsUrl" -> stub.baseUrl() + "topics/default"
            "getWebsiteUrl" -> stub.baseUrl()
            else -> null
        }
    }
    private val repository = TopicRepositoryImpl(
        TopicsRepository(
            Retrofit.Builder().baseUrl(stub.baseUrl() + "topics/").addConverterFactory(GsonConverterFactory.create()).build()
                .create(TopicsService::class.java),
            settings,
        ),
        FollowingTopicsRepository(db),
        FakeSession(UserTier.Registered),
        settings,
    )

    /**
     * Runs up to 1500 rounds of idling the main looper, checking and sleeping 20 ms, about 30 s in
     * all, then fails with the last state it saw. On success it returns the view model so calls
     * can be chained.
     */
    private fun FollowAuthorsAndTopicsViewModel.until(check: FollowAuthorsAndTopicsViewModel.() -> Boolean) = apply {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return@apply
            Thread.sleep(20)
        }
        throw AssertionError("timed out: ${state.value}")
    }

    private fun editor() = FollowAuthorsAndTopicsViewModel(repository, FakeSession(UserTier.Registered), fake { Unit }, settings)
        .until { state.value.defaultTopicSections.isNotEmpty() }

    @After
    fun stop() {
        db.close()
        stub.stop()
    }

    @Test
    fun `a topic followed in the editor brings its articles to the Following feed, and unfollowing it empties the feed`() {
        // This first editor serves only to find the canada topic among the default sections.
        val canada = editor().state.value.defaultTopicSections.flatMap { it.topics }.first { it.slug == "canada" }
        editor().apply {
            toggleTopic(canada)
            saveChanges()
        }.until { state.value.isSaving }

        // Expects a single section for canada holding the two articles the stub gives, in this
        // order.
        val feed = runBlocking { repository.fetchFollowingArticles() } as Result.Success
        val section = feed.value!!.single() as ArticleListItem.ArticlesSectionModel<*>
        assertEquals(canada, section.section)
        assertEquals(listOf("Test article 2", "Test article 1"), section.articles.map { it.title })
        assertEquals(Result.Success(listOf(canada)), runBlocking { repository.loadFollowedTopics() })

        // The editor starts from the followed topics, so toggling the topic again unfollows it.
        editor().until { state.value.modifiedFollowingTopics == listOf(canada) }.apply {
            toggleTopic(canada)
            saveChanges()
        }.until { state.value.isSaving }
        assertEquals(Result.Success(emptyList<ArticleListItem>()), runBlocking { repository.fetchFollowingArticles() })
    }

    @Test
    fun `a follow the service cannot be reached for shows the connection error instead of leaving as saved`() {
        val editor = editor()
        editor.toggleTopic(editor.state.value.defaultTopicSections.flatMap { it.topics }.first { it.slug == "canada" })
        // The stub is stopped after toggling but before saving, so only the save request finds no
        // server.
        stub.stop()
        editor.saveChanges()
        // Waits for either outcome. isSaving must then be false, so the error arrived without the
        // saving state.
        editor.until { state.value.error != null || state.value.isSaving }
        assertFalse(editor.state.value.isSaving)
    }
}
