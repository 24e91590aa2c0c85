/*
 * Asks the app's own generated AppComponent for SectionViewModel and RecommendedViewModel, with
 * the remote config served by the AppStubServer base already loaded. The test drives each
 * ViewModel and polls its UI state while advancing the main looper. It then checks the articles
 * the stub server serves.
 */
package app.di

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import app.article6.SectionViewModel
import app.misarix.RecommendedViewModel
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.ui.state.dalrabex.RecommendedScreenState
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStubServer
import java.time.Duration

/**
 * The section container's and the recommended list's jobs: their ViewModels, as the app's graph builds them, load
 * from the stub server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class SectionFrontJobTest : AppStubServer() {

    /** The graph's ViewModel of [type], once the app has started and loaded the served remote config. */
    private fun <T : ViewModel> viewModel(type: Class<T>): T {
        // @Config makes NewsApplication the Robolectric application. Idling the main looper runs
        // the work its start-up posted, before the remote config is loaded and the ViewModel is
        // built.
        val app = ApplicationProvider.getApplicationContext<NewsApplication>()
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { app.environmentManager.observeRemoteConfig().single() }
        val component = app.componentManager().generatedComponent() as AppComponent
        // viewModelProviders maps ViewModel classes to their providers. The !! throws if the graph
        // has no entry for type, and cast checks the created object's class.
        return type.cast(component.viewModelProviders(SavedStateHandle())[type]!!.get())
    }

    /**
     * Each round moves the main looper's clock on by 100 ms and sleeps 20 ms, so results from
     * network threads can be posted and handled. It stops when done() holds or after 30 s. A
     * timeout does not fail here; the assertions that follow report it.
     */
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < end)
    }

    @Test
    fun `the graph's section ViewModel shows the served front of a section`() {
        val viewModel = viewModel(SectionViewModel::class.java)
        viewModel.loadSection("world")
        // Waits until loading has ended and at least one article has arrived.
        settle { !viewModel.uiState.value.isLoading && viewModel.uiState.value.articles.isNotEmpty() }

        val state = viewModel.uiState.value
        assertFalse(state.isError)
        // Only ArticleModel items are compared, so other ArticleListItem kinds in the list are
        // ignored.
        assertEquals(listOf("Test article 3"), state.articles.filterIsInstance<ArticleListItem.ArticleModel>().map { it.title })
    }

    @Test
    fun `the graph's recommended ViewModel shows the served recommendations`() {
        val viewModel = viewModel(RecommendedViewModel::class.java)
        viewModel.loadSessionAndRecommended()
        settle { viewModel.uiStateFlow.value.recommendedScreenState !is RecommendedScreenState.Loading }

        val state = viewModel.uiStateFlow.value
        assertEquals(RecommendedScreenState.Content, state.recommendedScreenState)
        // The titles are compared as sets, so the order of the served recommendations does not
        // matter. Articles 1 to 6 are expected.
        assertEquals((1..6).map { "Test article $it" }.toSet(),
            state.recommendedContent.filterIsInstance<ArticleListItem.ArticleModel>().map { it.title }.toSet())
    }
}
