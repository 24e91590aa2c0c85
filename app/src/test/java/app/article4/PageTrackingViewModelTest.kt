/*
 * Feeds PageTrackingViewModel page addresses, types and titles, and records through a dynamic
 * proxy what it hands to AnalyticsTracker.trackPageEvent. Tool and comments pages must produce one
 * event each, while other pages and missing titles produce none.
 */
package app.article4

import analytics.AnalyticsTracker
import app.environment.AppSettings
import app.session2.SessionUseCase
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.domain.model.session.UserSessionModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PageTrackingViewModelTest {

    private object Session : SessionUseCase {
        override suspend fun refreshSession() {}
        override suspend fun getUserSession() = UserSessionModel(id = "user-7", subscriptionProvider = null, postalCode = null, ssvcs = null, isSubscriber = false, loginProvider = "")
        override suspend fun fetchSession(): Result<String?> = Result.Success(null)
        override fun getSessionId(): String? = null
        override fun getFirstArticleDate() = Date()
        override fun getArticleList(date: Date) = emptyList<String>()
        override suspend fun observeUserSession() = kotlinx.coroutines.flow.emptyFlow<com.telravex.android.domain.model.session.UserSessionModel>()
        override suspend fun setSubscribed(isSubscribed: Boolean) {}; override suspend fun setFirstVisitDate(date: Date) {}; override suspend fun setLastVisitDate(date: Date) {}
        override fun loginFlow(authCode: String, validator: String?, deviceId: String, updateUrl: String, redirect: String) = TODO()
        override suspend fun logout(refreshId: String?) = TODO()
        override suspend fun deleteSession() = TODO()
        override fun activateEmail(email: String) = TODO()
        override suspend fun recordPurchase(productId: String?, currency: String?, price: java.math.BigDecimal?) = TODO()
    }

    /**
     * Each entry holds one call's first five arguments, in call order.
     */
    private val pageEvents = mutableListOf<List<Any?>>()

    // Records trackPageEvent's five arguments (the sixth is the coroutine's continuation).
    private val tracker = Proxy.newProxyInstance(AnalyticsTracker::class.java.classLoader, arrayOf(AnalyticsTracker::class.java)) { _, method, args ->
        if (method.name == "trackPageEvent") pageEvents += args.take(5)
        Unit
    } as AnalyticsTracker

    private val settings = Proxy.newProxyInstance(AppSettings::class.java.classLoader, arrayOf(AppSettings::class.java)) { _, method, _ ->
        if (method.name == "getWebsiteUrl") "https://www.newsapp.example/" else null
    } as AppSettings

    private val viewModel = PageTrackingViewModel(Session, tracker, settings)

    @Test
    fun `a tool page is tracked under its cleaned title and a comments page under the app address of its article`() {
        // Worked example: the title Stock Screener! becomes the slug stock-screener (lower case,
        // space to hyphen, punctuation dropped), which is appended to your-centre/tools. The type
        // sent is ToolPageType.
        viewModel.trackPageView("https://www.newsapp.example/tools/", "your-centre/tools", "Stock Screener!")
        viewModel.trackPageView("https://www.newsapp.example/article/comments/abc123/", "article/comments", "Comments")

        assertEquals(
            listOf(
                listOf("user-7", "Stock Screener!", "your-centre/tools/stock-screener", PageViewType.ToolPageType, "article"),
                listOf("user-7", "Comments", "app://www.newsapp.example/article/comments/ABC123", null, "comments")
            ),
            pageEvents
        )
    }

    @Test
    fun `other page types and missing arguments send nothing`() {
        // The section page type is not tracked at all.
        viewModel.trackPageView("https://www.newsapp.example/", "section", "World")
        // trackPageIfValid with an empty title sends nothing.
        viewModel.trackPageIfValid("https://www.newsapp.example/tools/", "your-centre/tools", "")

        assertEquals(emptyList<List<Any?>>(), pageEvents)
    }
}
