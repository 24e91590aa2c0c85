/*
 * Tests SearchViewModel with a SearchUseCase that takes answers from a queue in order and records
 * each query it gets. Session, prefs and analytics are proxies; the analytics proxy records the
 * method name and all arguments but the last. AppSettings answers fetchSettings with refreshes, so
 * a test can push a CONNECTION refresh. screen() idles the main looper before reading the state,
 * so searches started by a call have finished when it returns.
 */
package app.article6

import analytics.AnalyticsTracker
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.environment.AppSettings
import app.prefs.cache.PrefsAccessor
import app.search.query.SearchUseCase
import app.session2.SessionUseCase
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.Result
import com.telravex.android.ui.state.search.SearchScreenState
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {

    /**
     * answer gets the method name and the raw argument array, which is null for a method without
     * arguments.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args) } as T

    private val refreshes = MutableLiveData<RefreshType?>()
    /**
     * removeFirst throws on an empty queue, so a test must queue one answer before each search
     * that reaches the use case. A blank query needs none.
     */
    private val answers = ArrayDeque<Result<List<ArticleListItem>?>>()
    private val queries = mutableListOf<String>()
    private val tracked = mutableListOf<List<Any?>>()

    private val viewModel = SearchViewModel(
        fake<SessionUseCase> { _, _ -> null },
        object : SearchUseCase {
            // removeFirst runs when searchFlow is called, not when the flow is collected, and the
            // query is recorded at the same moment.
            override fun searchFlow(query: String) = flowOf(answers.removeFirst()).also { queries += query }
        },
        fake<PrefsAccessor> { _, _ -> false },
        fake<AnalyticsTracker> { name, args -> tracked += listOf(name) + args!!.dropLast(1); Unit },
        fake<AppSettings> { name, _ -> if (name == "fetchSettings") refreshes else null },
    )

    private fun screen(): SearchScreenState {
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.uiState.value!!.searchScreenState
    }

    @Test
    fun `a blank query shows the empty screen without searching, results show the list and are counted`() {
        viewModel.search("   ")
        // The blank query never reaches the use case; queries later holds only "oil" and
        // "nothing".
        assertEquals(SearchScreenState.Empty, screen())

        val found = listOf(ArticleListItem.SectionHeading("Markets", null))
        answers += Result.Success(found)
        viewModel.search("oil")
        assertEquals(SearchScreenState.Default, screen())
        assertEquals(found, viewModel.uiState.value!!.searchNews)

        // A null result counts as zero hits, so the screen is Empty and 0 is tracked.
        answers += Result.Success(null)
        viewModel.search("nothing")
        assertEquals(SearchScreenState.Empty, screen())
        assertEquals(listOf("oil", "nothing"), queries)
        assertEquals(listOf(listOf("trackSearchResults", 1, "oil"), listOf("trackSearchResults", 0, "nothing")), tracked)
    }

    @Test
    fun `a failed search shows the error screen, reports its message and is retried when the connection returns`() {
        answers += Result.Failure(500, "server down")
        viewModel.search("gold")
        assertEquals(SearchScreenState.Error, screen())
        // A failure is reported as a SearchArticles screen view carrying the failure's message.
        assertEquals(listOf("trackScreenView", "SearchArticles", "server down"), tracked.single())

        answers += Result.Success(listOf(ArticleListItem.SectionHeading("Gold", null)))
        // The connection refresh repeats the failed query and takes the queued answer, so "gold"
        // is searched twice.
        refreshes.value = RefreshType.CONNECTION
        assertEquals(SearchScreenState.Default, screen())
        assertEquals(listOf("gold", "gold"), queries)

        // A reconnect after a successful search does not search again.
        refreshes.value = RefreshType.CONNECTION
        screen()
        // The second refresh finds no failed search to repeat, so no third query is made.
        assertEquals(2, queries.size)
    }
}
