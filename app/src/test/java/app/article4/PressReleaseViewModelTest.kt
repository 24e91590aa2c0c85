/*
 * Tests PressReleaseViewModel over proxy fakes. The Barchart use case pops its answers from a
 * queue and records each requested id, the session fake answers every method with user u9, and the
 * tracker fake records trackPageEvent arguments. The view model is built lazily, so a test queues
 * its answers before the first access triggers the load on creation. The last test instead runs
 * the view model over a Barchart chain backed by the stub server.
 */
package app.article4

import analytics.AnalyticsTracker
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.barchart.BarchartUseCase
import app.barchart.MarketsChain
import app.barchart.awaitUntil
import app.session2.SessionUseCase
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.domain.model.session.UserSessionModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class PressReleaseViewModelTest {

    private val release = ArticleListItem.ArticleModel(
        id = "123", title = "Q3 results", content = null, author = null, url = null, section = "Press",
        accessLevel = null, timestamp = 0L, image = null, sectionTag = null, premiumMedia = null, fullText = "<p>Up</p>",
    )
    /**
     * removeFirst throws NoSuchElementException when the queue is empty, so every load needs one
     * answer queued.
     */
    private val answers = ArrayDeque<Result<ArticleListItem.ArticleModel?>>()
    private val asked = mutableListOf<Any?>()
    private val pageEvents = mutableListOf<List<Any?>>()

    /**
     * Every call is handed to answer with the method's name and raw arguments, and the proxy is
     * checked with type.cast.
     */
    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args -> answer(m.name, args) })

    private val viewModel by lazy {
        PressReleaseViewModel(
            SavedStateHandle(mapOf("articleId" to "123", "tgamSymbol" to "abc")),
            fake(BarchartUseCase::class.java) { name, args -> if (name == "fetchPressRelease") answers.removeFirst().also { asked += args[0] } else null },
            fake(SessionUseCase::class.java) { _, _ -> UserSessionModel(id = "u9", subscriptionProvider = null, postalCode = null, ssvcs = null, isSubscriber = false, loginProvider = "") },
            fake(AnalyticsTracker::class.java) { name, args -> if (name == "trackPageEvent") pageEvents += args.take(5); Unit },
        )
    }

    @Test
    fun `the release is loaded on creation and a failed retry leaves no article`() {
        answers += Result.Success(release)
        answers += Result.Failure(404, "gone")
        shadowOf(Looper.getMainLooper()).idle()
        // The view model is created on this first read, and the test expects the loaded article at
        // once.
        assertEquals(release, viewModel.state.value.article)
        assertFalse(viewModel.state.value.isLoading)

        // A second load consumes the queued Failure, which clears the article.
        viewModel.loadPressRelease()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(viewModel.state.value.article)
        assertFalse(viewModel.state.value.isLoading)
        // Both requests carry the articleId 123 from the saved state.
        assertEquals(listOf<Any?>("123", "123"), asked)

        viewModel.trackPageView()
        shadowOf(Looper.getMainLooper()).idle()
        // Worked example: tgamSymbol abc and articleId 123 give the page path
        // /investing/markets/stocks/abc/pressrelease/123.
        assertEquals(listOf("u9", "Press Release", "/investing/markets/stocks/abc/pressrelease/123", PageViewType.PressReleasePageType, "press-release"), pageEvents.single())
    }

    @Test
    fun `the dark colours of the page apply in dark mode only`() {
        answers += Result.Success(release)
        // Cuts the HTML at the dark background colour, takes the last @media query before it, and
        // keeps that query's condition up to the opening brace.
        fun darkBlockQuery(isDarkMode: Boolean) = viewModel.buildHtml("Q3 results", "Press", "<p>Up</p>", isDarkMode)
            .substringBefore("background-color: #242426").substringAfterLast("@media").substringBefore("{").trim()
        // The query not all never matches, so the dark block stays off in light mode.
        assertEquals("not all", darkBlockQuery(isDarkMode = false))
        assertEquals("(prefers-color-scheme: dark)", darkBlockQuery(isDarkMode = true))
    }

    @Test
    fun `a press release of the market news comes from the stub server through the Barchart chain`() {
        // The chain supplies the Barchart use case and the session. It is stopped in finally even
        // if an assertion fails.
        val chain = MarketsChain()
        try {
            val vm = PressReleaseViewModel(
                SavedStateHandle(mapOf("articleId" to "1001", "tgamSymbol" to "TSTC-T")),
                chain.barchart, chain.session, fake(AnalyticsTracker::class.java) { _, _ -> Unit })
            awaitUntil { !vm.state.value.isLoading }
            assertEquals("Test company raises its outlook", vm.state.value.article?.title)
            assertEquals("Test company said on Wednesday it expects higher sales next year.", vm.state.value.article?.fullText)
        } finally {
            chain.stop()
        }
    }
}
