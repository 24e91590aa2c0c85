/*
 * Loads a company page through CompanyPageViewModel wired to MarketsChain's settings, Barchart
 * WatchlistManager, company news and session, plus a TopicsRepository on the stub's topics/ path,
 * with the other collaborators faked. The test waits until company, news and chart URL are all in
 * the page state, then cancels the load job. It then checks price, chart URL, news order and
 * currency.
 */
package app.company

import app.article6.WatchlistCache
import app.barchart.MarketsChain
import app.barchart.awaitUntil
import app.misarix.fake
import app.topics.TopicsRepository
import com.telravex.android.data.service.topics.TopicsService
import com.telravex.android.domain.model.ArticleListItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A company page through CompanyPageViewModel over the app's Barchart and market-news chains, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class CompanyPageJobTest {
    private val chain = MarketsChain()

    @After
    fun stop() = chain.stop()

    @Test
    fun `a company page loads its quote, chart and news, the company's top story first`() {
        val vm = CompanyPageViewModel(
            chain.settings, chain.barchart, chain.companyNews, chain.session, WatchlistCache(), fake { false }, fake { null },
            fake { null }, fake { null }, TopicsRepository(chain.retrofit("topics/").create(TopicsService::class.java), chain.settings))
        // as the companyPage route opens it: the symbol is searched, then the page loads under its Barchart name
        vm.loadCompanyPage("TSTC.TO", "TSTC.TO", null)
        fun state() = vm.getPageStateLiveData().value!!
        // awaitUntil advances the main looper in 50 ms steps and fails after 30 s, so the company,
        // the finished news and the chart URL must all arrive within that time.
        awaitUntil { state().company != null && !state().stockNewsUiState.isLoading && state().chartContainerUiState.chartUrl != null }
        // The job is cancelled before the assertions so the state does not change while it is
        // read.
        vm.cancelLoadJob()
        assertEquals(52.1, state().lastPrice, 0.0)
        assertTrue(state().chartContainerUiState.chartUrl!!.contains("/barchart/charts/TSTC.TO"))
        val titles = state().stockNewsUiState.articleList.map { (it as ArticleListItem.ArticleModel).title }
        // The company's top story leads, followed by the market-news stories in the order they are
        // served.
        assertEquals(listOf("Test article 5", "Test index ends higher", "Test company raises its outlook"), titles)
        assertEquals("CAD", state().currency)
    }
}
