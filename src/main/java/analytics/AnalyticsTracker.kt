package analytics

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.domain.model.session.UserSessionModel

interface AnalyticsTracker {
    suspend fun flushEvents()

    /**
     * Here position and totalArticles are non-null Ints, while onItemDisposed takes them as Int?,
     * which may be null. model and source default to null; every other argument, including
     * screenTitle, always passes as given.
     */
    suspend fun onImpressionChange(
        articleRegistrationId: Int,
        itemTimestamp: Long,
        isItemVisible: Boolean,
        model: ArticleListItem.ArticleModel? = null,
        position: Int,
        totalArticles: Int,
        screenTitle: String,
        source: String? = null
    )

    /**
     * model, position, totalArticles and screenTitle default to null.
     */
    suspend fun onItemDisposed(
        articleRegistrationId: Int,
        itemTimestamp: Long,
        model: ArticleListItem.ArticleModel? = null,
        position: Int? = null,
        totalArticles: Int? = null,
        screenTitle: String? = null
    )

    suspend fun sendEvent(event: Event)

    suspend fun trackArticleClick(model: ArticleModel, position: Int, totalArticles: Int, clickData: ClickData?)

    suspend fun trackSearchResults(searchResultSize: Int, searchQuery: String)

    suspend fun trackClick(clickData: ClickData)

    suspend fun trackError(screenTitle: String, sectionTitle: String, subsection: String?)

    /**
     * Only oldSessionOrNull has a default (null); the other arguments pass through unchanged.
     */
    suspend fun trackIdentifyEvent(
        eventType: IdentifyEventType,
        ankoIdOrNull: Int,
        authToken: String,
        hasSubscriberCookie: Boolean,
        oldSessionOrNull: UserSessionModel? = null
    )

    suspend fun trackLinkClick(oldValue: String, newValue: String, sourceUrl: String)

    /**
     * Only contentType has a default (null). screenTitle, contentTitle, url and originType pass
     * through unchanged.
     */
    suspend fun trackPageEvent(
        screenTitle: String,
        contentTitle: String,
        url: String,
        contentType: PageViewType? = null,
        originType: String
    )

    suspend fun trackRecommendationClick(position: Int, totalArticles: Int, clickData: ClickData?)

    suspend fun trackScreenView(screenTitle: String, contentId: String)

    suspend fun trackShare(oldValue: String, newValue: String, sourceUrl: String)

    /**
     * An article opened: a new article session, with no impressions kept from the page before.
     */
    suspend fun startArticleSession() {}

    /**
     * The article's page view, with the wall it met (null when none); sent only when mustBeSent.
     */
    suspend fun trackPageView(article: ArticleModel, wallType: String?, mustBeSent: Boolean) {}

    suspend fun trackSubscriptionEvent(screenTitle: String, sectionTitle: String, articleTitle: String?, originType: String)
}
