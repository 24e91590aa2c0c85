/*
 * Builds TopicsViewModel over real repositories pointed at the stub server and waits for its state
 * to settle. It checks one topic page that has a section front and one that does not. Settings
 * answer getOutputType with app-phone and every other call with the stub's base URL. Only
 * trackError calls to analytics are recorded, and both tests read the state through the loaded
 * helper.
 */
package app.topics2

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.environment.AppSettings
import app.home2.HomeNewsRepository
import app.homefeed.HomeNewsResponseMapper
import app.misarix.FakeSession
import app.misarix.fake
import com.telravex.android.data.service.home.HomeNewsService
import com.telravex.android.data.service.topics.TopicsService
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.topics.TopicsUiState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import topics.TopicsRepositoryImpl
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class TopicsViewModelTest {
    private val stub = StubServer.start(0)
    private val retrofit = Retrofit.Builder().baseUrl(stub.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build()
    private val settings = fake<AppSettings> { if (it == "getOutputType") "app-phone" else stub.baseUrl() }
    /**
     * Each entry holds one trackError call's arguments, with the last one dropped.
     */
    private val errors = mutableListOf<List<Any?>>()

    /**
     * The SavedStateHandle supplies the page title and the section path. The three trailing fakes
     * answer null to every call.
     */
    private fun topicPage(title: String, path: String) = TopicsViewModel(
        SavedStateHandle(mapOf("title" to title, "topicSectionPath" to path)),
        FakeSession(UserTier.Registered),
        TopicsRepositoryImpl(
            HomeNewsRepository(retrofit.create(HomeNewsService::class.java), HomeNewsResponseMapper()),
            app.topics.TopicsRepository(retrofit.create(TopicsService::class.java), settings),
            settings,
        ),
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(analytics.AnalyticsTracker::class.java)) { _, method, args ->
            if (method.name == "trackError") errors += args!!.dropLast(1); Unit
        } as analytics.AnalyticsTracker,
        settings, fake { null }, fake { null }, fake { null },
    )

    private fun TopicsViewModel.loaded(): TopicsUiState {
        // Up to 1500 rounds of at least 20 ms each, so about 30 seconds before giving up. Each
        // round runs the main-looper work queued so far, since Robolectric runs posted main-looper
        // work only when the looper is idled. It then checks whether loading has finished with a
        // path set.
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!uiStateFlow.value.isLoading && uiStateFlow.value.topicSectionPath.isNotEmpty()) return uiStateFlow.value
            // Leaves time for the stub server's replies, which arrive outside this loop.
            Thread.sleep(20)
        }
        throw AssertionError("timed out: ${uiStateFlow.value}")
    }

    @After
    fun stop() = stub.stop()

    @Test
    fun `a topic page lists the articles of its section front`() {
        val state = topicPage("Canada", "canada").loaded()
        assertEquals("Canada", state.title)
        // Compared as a set, so the order of the articles does not matter.
        assertEquals(
            setOf("Test article 1", "Test article 2"),
            state.articles.filterIsInstance<ArticleListItem.ArticleModel>().map { it.title }.toSet()
        )
    }

    @Test
    fun `a topic without a front shows the error and reports it`() {
        val state = topicPage("Nowhere", "nowhere").loaded()
        // The error state shows no articles, and the pair compares both values at once.
        assertEquals(true to emptyList<ArticleListItem>(), state.isError to state.articles)
        // single() also proves the error was reported exactly once, with "Topics" as its first
        // argument.
        assertEquals("Topics", errors.single()[0])
    }
}
