/*
 * Tests the analytics calls AudioPlayerViewModel makes, using a recording Tracker, a fixed Session
 * object and settings as a reflection proxy. Tracker stores each call it records as a list headed
 * by a tag, so one assertion checks order, method and arguments together. The tests cover a plain
 * click, a click with a target URL, and opening the player.
 */
package app.analytics

import analytics.AnalyticsTracker
import app.environment.AppSettings
import app.session2.SessionUseCase
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.domain.model.session.UserSessionModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AudioPlayerViewModelTest {

    /**
     * Only trackClick, trackPageEvent and trackRecommendationClick record anything; every other
     * override does nothing.
     */
    private class Tracker : AnalyticsTracker {
        val calls = mutableListOf<List<Any?>>()
        override suspend fun flushEvents() {}
        override suspend fun onImpressionChange(articleRegistrationId: Int, itemTimestamp: Long, isItemVisible: Boolean, model: ArticleListItem.ArticleModel?, position: Int, totalArticles: Int, screenTitle: String, source: String?) {}
        override suspend fun onItemDisposed(articleRegistrationId: Int, itemTimestamp: Long, model: ArticleListItem.ArticleModel?, position: Int?, totalArticles: Int?, screenTitle: String?) {}
        override suspend fun sendEvent(event: Event) {}
        override suspend fun trackArticleClick(model: ArticleModel, position: Int, totalArticles: Int, clickData: ClickData?) {}
        override suspend fun trackSearchResults(searchResultSize: Int, searchQuery: String) {}
        override suspend fun trackClick(clickData: ClickData) { calls += listOf("click", clickData) }
        override suspend fun trackError(screenTitle: String, sectionTitle: String, subsection: String?) {}
        override suspend fun trackIdentifyEvent(eventType: IdentifyEventType, ankoIdOrNull: Int, authToken: String, hasSubscriberCookie: Boolean, oldSessionOrNull: UserSessionModel?) {}
        override suspend fun trackLinkClick(oldValue: String, newValue: String, sourceUrl: String) {}
        override suspend fun trackPageEvent(screenTitle: String, contentTitle: String, url: String, contentType: PageViewType?, originType: String) {
            // Records the arguments in parameter order, contentType included even when null.
            calls += listOf("page", screenTitle, contentTitle, url, contentType, originType)
        }
        override suspend fun trackRecommendationClick(position: Int, totalArticles: Int, clickData: ClickData?) {
            calls += listOf("recommendation", position, totalArticles, clickData)
        }
        override suspend fun trackScreenView(screenTitle: String, contentId: String) {}
        override suspend fun trackShare(oldValue: String, newValue: String, sourceUrl: String) {}
        override suspend fun trackSubscriptionEvent(screenTitle: String, sectionTitle: String, articleTitle: String?, originType: String) {}
    }

    private object Session : SessionUseCase {
        override suspend fun refreshSession() {}
        /**
         * The id user-7 is what the page-view test expects as the screen title.
         */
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
     * Every method but getWebsiteUrl returns null; the expected addresses below are built on the
     * host of that URL.
     */
    private val settings = Proxy.newProxyInstance(AppSettings::class.java.classLoader, arrayOf(AppSettings::class.java)) { _, method, _ ->
        if (method.name == "getWebsiteUrl") "https://www.newsapp.example/" else null
    } as AppSettings

    private val tracker = Tracker()
    /**
     * Built once per test instance, and JUnit makes a new instance for each test, so tracker.calls
     * starts empty every time.
     */
    private val viewModel = AudioPlayerViewModel(settings, Session, tracker)

    @Test
    fun `a click without a target reports the fixed no-url address, one with a target goes as a recommendation click`() {
        // With no URL, the expected ClickData holds an app-scheme address on the website host
        // ending in no-url, with the second argument as its last field.
        viewModel.trackClick("audio-player", "speed")
        // With a URL, the click goes to trackRecommendationClick with position and total both 0
        // and the URL passed unchanged.
        viewModel.trackClickWithUrl("audio-player", "article", "https://www.newsapp.example/world/a/")

        assertEquals(
            listOf(
                listOf("click", ClickData("audio-player", "app://www.newsapp.example/no-url", null, "speed")),
                listOf("recommendation", 0, 0, ClickData("audio-player", "https://www.newsapp.example/world/a/", null, "article"))
            ),
            tracker.calls
        )
    }

    @Test
    fun `opening the player is a player page view at the app address of the audio player`() {
        // The expected page event has the session user id as screen title and Audio Player as
        // content title. Its URL is the app-scheme audio-player address on the website host, with
        // no content type and origin "player".
        viewModel.trackAudioPlayerOpen()

        assertEquals(
            listOf(listOf("page", "user-7", "Audio Player", "app://www.newsapp.example/audio-player/", null, "player")),
            tracker.calls
        )
    }
}
