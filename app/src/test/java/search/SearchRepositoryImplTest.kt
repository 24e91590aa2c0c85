/*
 * Runs SearchViewModel over a real chain of SearchQueryRepositoryImpl, this package's
 * SearchRepositoryImpl and the news SearchRepositoryImpl. The chain uses Retrofit pointed at the
 * stub server's "queryly/" path. The test searches, waits until the screen state leaves Loading
 * and checks the article titles. It then checks that an empty query leads to the Empty state.
 */
package search

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.article6.SearchViewModel
import app.environment.AppSettings
import app.misarix.FakeSession
import app.misarix.fake
import app.search.query.SearchQueryRepositoryImpl
import com.telravex.android.data.service.search.SearchService
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.search.SearchScreenState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import search3.SearchArticleMapper
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class SearchRepositoryImplTest {
    private val stub = StubServer.start(0)
    /**
     * fetchSettings gets an empty LiveData; every other settings call returns "key".
     */
    private val settings = fake<AppSettings> { if (it == "fetchSettings") MutableLiveData<Any>() else "key" }

    private val viewModel = SearchViewModel(
        FakeSession(UserTier.Anonymous),
        SearchQueryRepositoryImpl(
            SearchRepositoryImpl(
                app.search.news.SearchRepositoryImpl(
                    Retrofit.Builder().baseUrl(stub.baseUrl() + "queryly/").addConverterFactory(GsonConverterFactory.create())
                        .build().create(SearchService::class.java),
                    SearchArticleMapper(),
                ),
                settings,
            )
        ),
        fake { false }, fake { Unit }, settings,
    )

    /**
     * Polls up to 1500 times at 20 ms, idling the main looper. It returns the first state that is
     * neither null nor Loading, and fails on timeout.
     */
    private fun settled(): SearchScreenState {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewModel.uiState.value?.searchScreenState
            if (state != null && state != SearchScreenState.Loading) return state
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @After
    fun stop() = stub.stop()

    @Test
    fun `the search screen lists the served articles that match the query, and an empty query shows no results`() {
        viewModel.search("weather")
        assertEquals(SearchScreenState.Default, settled())
        // Only article entries are compared, and of the served articles only "Test article 2" is
        // expected for this query.
        assertEquals(listOf("Test article 2"), viewModel.uiState.value!!.searchNews.filterIsInstance<ArticleListItem.ArticleModel>().map { it.title })

        viewModel.search("")
        assertEquals(SearchScreenState.Empty, settled())
    }
}
