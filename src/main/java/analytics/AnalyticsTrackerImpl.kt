/*
 * Turns screen, click, impression, page and identify calls into Event objects and sends every one
 * of them through sendEvent. sendEvent adds data to identify and view events before passing them
 * to the EventListener. Identify events gain visit and article-credit figures; the visit figures
 * are computed once and then cached in fields. List impressions are tracked per registration id in
 * a mutable map: onImpressionChange records, sends and drops entries, onItemDisposed does a last
 * check, and flushEvents or startArticleSession clear the map. Section, page and click helpers
 * normalise titles, paths and URLs into breadcrumbs and absolute links before building their
 * events.
 */
package analytics

import app.alerts2.AlertsUseCase
import app.barchart.BarchartUseCase
import app.bookmark3.BookmarkUseCase
import app.repository.ConfigRepository
import app.environment.AppSettings
import app.repository.PaywallRepository
import app.text.normalizeKey
import app.util.buildSectionUrl
import app.util.daysBetween
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemImpression
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.event.ContentData
import com.telravex.android.domain.model.config.ScreenSize
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.event.LinkEventType
import com.telravex.android.domain.model.event.PageData
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.domain.model.session.UserSessionModel
import data.ads.AbTestRepository
import data.session.SessionRepository
import events2.EventListener
import java.util.Date
import kotlin.math.min

/**
 * Each tracking method builds an event from its arguments and from data fetched through the
 * injected repositories and use cases, then calls sendEvent; none of them returns a value.
 */
class AnalyticsTrackerImpl(
    private val abTestingRepository: AbTestRepository,
    private val alertsRepository: AlertsUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val bookmarkRepository: BookmarkUseCase,
    private val configRepository: ConfigRepository,
    private val eventRepository: EventListener,
    private val sessionRepository: SessionRepository,
    private val paywallRepository: PaywallRepository,
    private val environmentManager: AppSettings
) : AnalyticsTracker {
    /**
     * Host name that marks a URL as absolute: a URL containing it is left unchanged both in
     * sendEvent and in buildClickTargetUrl.
     */
    private val domain = "newsportal.example"
    /**
     * Impression state per list item, keyed by articleRegistrationId. An entry lives from the
     * first visible report until it is removed, the item is disposed, or a reset swaps in a new
     * empty map.
     */
    private var impressions = mutableMapOf<Int, ArticleListItemImpression>()

    /**
     * Computed on the first IdentifyEvent and reused by every later one for the life of this
     * instance, so a later change to the last visit date is not read again.
     */
    private var daysSinceLastVisit: Double? = null
    /**
     * Cached the same way as daysSinceLastVisit: 8 visits are stored as 5.0 and 2 visits as 2.0.
     */
    private var wallVisitCount: Double? = null

    /**
     * Changes identify and view events in place before forwarding them; other event types pass
     * through unchanged.
     */
    override suspend fun sendEvent(event: Event) {
        when (event) {
            is Event.IdentifyEvent -> {
                val currentDate = Date()
                if (daysSinceLastVisit == null) {
                    val lastVisitDate = sessionRepository.getLastVisitDate()
                    // Capped at 5 days
                    val daysSinceLast = min(currentDate.daysBetween(lastVisitDate), 5.0)
                    daysSinceLastVisit = daysSinceLast.toDouble()
                }
                if (wallVisitCount == null) {
                    val visits = sessionRepository.getVisitsSince(currentDate).size.toDouble()
                    // Capped at 5
                    wallVisitCount = min(visits, 5.0).toDouble()
                }
                event.daysSinceLastVisit = daysSinceLastVisit ?: 0.0
                event.wallVisitCount = wallVisitCount ?: 1.0
                // Credits used are the metered count minus the free count, with each null read as
                // 0. Metered 10 and free 3 give 7; a null metered count with free 3 gives -3.
                val creditsUsed = (paywallRepository.meteredCount ?: 0) -
                        (paywallRepository.freeCount ?: 0)
                event.articleCreditsUsed = creditsUsed.toInt()
                // The remaining figure is the raw free count and may be null, while the used
                // figure above reads null as 0.
                event.articleCreditsRemaining = paywallRepository.freeCount
            }
            is Event.ViewEvent -> {
                // URLs without the domain are made absolute. One leading slash is dropped, so
                // "/news/a" becomes the getWebsiteUrl() value followed by "news/a".
                if (!event.url.contains(domain)) {
                    val url = environmentManager.getWebsiteUrl() +
                            if (event.url.startsWith("/")) event.url.removeRange(
                                0,
                                1
                            ) else event.url

                    // The rewritten URL replaces the event's own url, so the listener only sees
                    // the absolute form.
                    event.url = url
                }
            }
            else -> {}
        }
        // Every event reaches the listener exactly once from here, whichever branch ran.
        eventRepository.onEvent(event)
    }

    override suspend fun trackClick(clickData: ClickData) {
        // The first argument is null; only the click data is supplied.
        sendEvent(Event.ButtonClickEvent(null, clickData))
    }

    /**
     * Forwards its three strings unchanged as a NewsletterUnsubscribeEvent.
     */
    override suspend fun trackLinkClick(oldValue: String, newValue: String, sourceUrl: String) {
        sendEvent(Event.NewsletterUnsubscribeEvent(oldValue, newValue, sourceUrl))
    }

    /**
     * Forwards its three strings unchanged as a NewsletterSignupEvent.
     */
    override suspend fun trackShare(oldValue: String, newValue: String, sourceUrl: String) {
        sendEvent(Event.NewsletterSignupEvent(oldValue, newValue, sourceUrl))
    }

    /**
     * Per-item state machine. The first visible report stores the timestamp, a later report at
     * least 500 timestamp units after it sends one LinkImpressionEvent, and a hidden report before
     * that drops the entry. Example: visible at 1000, a report at 1300 changes nothing, and a
     * report at 1600 sends the event and marks it sent, keeping timestamp 1000.
     */
    override suspend fun onImpressionChange(
        articleRegistrationId: Int,
        itemTimestamp: Long,
        isItemVisible: Boolean,
        model: ArticleListItem.ArticleModel?,
        position: Int,
        totalArticles: Int,
        screenTitle: String,
        source: String?
    ) {
        val impressionItem = impressions[articleRegistrationId]
        when {
            // A hidden first report stores nothing, so the item is only tracked once it is seen.
            impressionItem == null -> {
                if (isItemVisible) {
                    impressions[articleRegistrationId] =
                        ArticleListItemImpression(
                            timestamp = itemTimestamp,
                            visible = isItemVisible,
                            impressionEventSent = false,
                            itemPosition = position,
                            totalItems = totalArticles,
                            screenTitle = screenTitle
                        )
                }
            }

            (impressionItem.visible &&
                    ((itemTimestamp - impressionItem.timestamp) >= 500L) &&
                    !impressionItem.impressionEventSent) -> {
                // This branch tests the stored visibility, not isItemVisible, so a report that the
                // item went hidden still sends once 500 units have passed. The event carries no
                // article model, only the position and the total.
                trackLinkEvent(null, position, totalArticles, LinkEventType.LinkImpressionEvent)
                // The entry is kept with impressionEventSent set, so later reports match no branch
                // and the impression is sent only once; the original timestamp is kept.
                impressions[articleRegistrationId] =
                    ArticleListItemImpression(
                        timestamp = impressionItem.timestamp,
                        visible = impressionItem.visible,
                        impressionEventSent = true,
                        itemPosition = position,
                        totalItems = totalArticles,
                        screenTitle = screenTitle
                    )
            }

            (!isItemVisible && !impressionItem.impressionEventSent) -> {
                // The item was hidden before the threshold, so its entry is dropped and the next
                // visible report starts timing again from scratch.
                impressions.remove(articleRegistrationId)
            }
        }
    }

    /**
     * Called when a list item goes away; any stored entry is removed even if nothing was sent.
     */
    override suspend fun onItemDisposed(
        articleRegistrationId: Int,
        itemTimestamp: Long,
        model: ArticleListItem.ArticleModel?,
        position: Int?,
        totalArticles: Int?,
        screenTitle: String?,
    ) {
        val impressionItem = impressions[articleRegistrationId]

        // Give a still visible item a last chance to send its impression
        if (impressionItem?.visible == true)
            // Replays the stored visibility with the disposal timestamp, so an item visible past
            // the threshold but not yet sent is sent now. An entry already sent matches no branch,
            // so nothing more is emitted.
            onImpressionChange(
                articleRegistrationId = articleRegistrationId,
                itemTimestamp = itemTimestamp,
                isItemVisible = impressionItem.visible,
                model = model,
                position = position ?: impressionItem.itemPosition ?: 0,
                totalArticles = impressionItem.totalItems ?: 0,
                screenTitle = impressionItem.screenTitle ?: ""
            )

        // Removal comes after the replay so that the replay can still read the entry.
        impressions.remove(articleRegistrationId)
    }

    override suspend fun trackSearchResults(
        searchResultSize: Int,
        searchQuery: String
    ) {
        sendEvent(Event.SiteSearchEvent(searchResultSize, searchQuery))
    }

    override suspend fun trackArticleClick(
        model: ArticleModel,
        position: Int,
        totalArticles: Int,
        clickData: ClickData?
    ) {
        // Article clicks carry the model; recommendation clicks below pass null instead.
        trackLinkEvent(model, position, totalArticles, LinkEventType.LinkClickEvent, clickData)
    }

    override suspend fun trackRecommendationClick(
        position: Int,
        totalArticles: Int,
        clickData: ClickData?
    ) {
        trackLinkEvent(
            null,
            position,
            totalArticles,
            LinkEventType.LinkClickEvent,
            clickData
        )
    }

    override suspend fun trackSubscriptionEvent(
        screenTitle: String,
        sectionTitle: String,
        articleTitle: String?,
        originType: String
    ) {
        // Spaces become dashes and periods are dropped before lowercasing: "U.S. News" gives
        // "us-news".
        val normalizedSectionTitle = sectionTitle.replace(" ", "-").replace(".", "")
            .lowercase(java.util.Locale.ROOT)
        // A null and an empty article title both give "", which later selects the section-only
        // content id.
        val normalizedArticleTitle =
            articleTitle?.takeIf { it.isNotEmpty() }?.replace(" ", "-")?.replace(".", "")?.lowercase(
                java.util.Locale.ROOT
            )
                ?: ""
        // Dashes are stripped only from the final id: section "U.S. News" with article "Big Story"
        // gives "usnews:bigstory".
        val contentId = if (normalizedArticleTitle.isEmpty()) {
            normalizedSectionTitle
        } else {
            "$normalizedSectionTitle:$normalizedArticleTitle"
        }.replace("-", "")

        // The URL is built from the raw titles, not from the normalised ones.
        val sectionUrl: String =
            buildSectionUrl(environmentManager.getWebsiteUrl(), sectionTitle, articleTitle)

        // Here only a null article title falls back to the section. An empty title is kept as the
        // title and as sectionName, unlike in contentId.
        val contentTitle = articleTitle ?: sectionTitle
        val contentInfo = PageData(
            pageViewType = PageViewType.SectionPageType,
            breadcrumb = contentId,
            sectionName = (articleTitle ?: sectionTitle).lowercase(java.util.Locale.ROOT)
        )
        sendEvent(
            Event.PageViewEvent(
                screenTitle,
                sectionUrl,
                contentTitle,
                originType,
                contentInfo
            )
        )

    }

    /**
     * Gathers session, bookmark, alert, watchlist, new-user, screen-size and A/B data, then sends
     * an IdentifyEvent; sendEvent then adds the visit and credit figures.
     */
    override suspend fun trackIdentifyEvent(
        eventType: IdentifyEventType,
        ankoIdOrNull: Int,
        authToken: String,
        hasSubscriberCookie: Boolean,
        oldSessionOrNull: UserSessionModel?
    ) {
        // A session passed in is used as given; the repository is only asked when none is passed.
        val currentSession: UserSessionModel =
            oldSessionOrNull ?: sessionRepository.getUserSession()

        val bookmarkCount: Int = bookmarkRepository.count()

        val alertCount: Int = alertsRepository.getAlertCount()

        // A null subscriber flag counts as false.
        val isSubscriber: Boolean = currentSession.isSubscriber == true

        val paywallMeterEnabled: Int =
            barchartUseCase.getWatchlistCount()

        val hasSession: Boolean = sessionRepository.isNewUser()

        val tier: String = currentSession.subscriptionProvider.orEmpty()

        val largeScreenFormat: Boolean =
            configRepository.getScreenSize() == ScreenSize.LARGE

        // Passes the session cookie, or an empty string when there is none, together with the "::"
        // argument. The result may be null and goes to testIds unchanged.
        val abAllocations: List<String>? = abTestingRepository.syncAllocation(
            sessionRepository.fetchSessionCookie().orEmpty(),
            "::"
        )

        // Several values go into fields with other names: the int argument becomes buildCode,
        // authToken becomes buildName, the alert count becomes pushStatus, the subscriber flag
        // becomes isTalkbackEnabled, the watchlist count becomes watchlistSize and
        // hasSubscriberCookie becomes isAppDarkMode.
        val identifyEvent = Event.IdentifyEvent(
            type = eventType,
            userSession = currentSession,
            bookmarksCount = bookmarkCount,
            buildCode = ankoIdOrNull,
            buildName = authToken,
            pushStatus = alertCount,
            isTalkbackEnabled = isSubscriber,
            watchlistSize = paywallMeterEnabled,
            isUserNew = hasSession,
            subscriptionName = tier,
            isTablet = largeScreenFormat,
            testIds = abAllocations,
            isAppDarkMode = hasSubscriberCookie
        )
        sendEvent(identifyEvent)
    }

    override suspend fun trackScreenView(screenTitle: String, contentId: String) {
        // Forwards the screen title and content id unchanged as an ApplicationErrorEvent.
        sendEvent(Event.ApplicationErrorEvent(screenTitle, contentId))
    }

    override suspend fun trackError(
        screenTitle: String,
        sectionTitle: String,
        subsection: String?
    ) {
        // Normalize strings: lowercase, replace spaces with dashes and drop periods
        val normalizedSectionTitle = sectionTitle
            .replace(" ", "-")
            .replace(".", "")
            .lowercase(java.util.Locale.ROOT)
        // A null and an empty subsection both normalise to "", which selects the section-only key
        // and id below.
        val normalizedSubsection = subsection
            ?.takeIf { it.isNotEmpty() }
            ?.replace(" ", "-")
            ?.replace(".", "")
            ?.lowercase(java.util.Locale.ROOT)
            ?: ""

        // Build sectionKey: just section or section/subsection
        val sectionKey = if (normalizedSubsection.isEmpty()) {
            // "Local News" with "City Hall" gives the key "local-news/city-hall", and gives
            // "local-news" alone when the subsection is null or empty.
            normalizedSectionTitle
        } else {
            "$normalizedSectionTitle/$normalizedSubsection"
        }

        // Build contentId: section:subsection without dashes
        val contentId = if (normalizedSubsection.isEmpty()) {
            // The same inputs give "localnews:cityhall".
            normalizedSectionTitle
        } else {
            "$normalizedSectionTitle:$normalizedSubsection"
        }.replace("-", "")

        // Build contentInfo
        val contentTitle = subsection ?: sectionTitle
        // Only a null subsection falls back to the section title, so an empty subsection still
        // becomes the title and the sectionName.
        val contentInfo = PageData(
            pageViewType = PageViewType.SectionPageType,
            breadcrumb = contentId,
            sectionName = (subsection ?: sectionTitle).lowercase(java.util.Locale.ROOT)
        )

        // The screen title goes into userId and the slash-joined key goes into url.
        val event = Event.SectionViewEvent(
            userId = screenTitle,
            url = sectionKey,
            title = contentTitle,
            pageData = contentInfo
        )

        sendEvent(event)
    }

    override suspend fun flushEvents() {
        // Replacing the map discards every pending entry, so impressions still below the threshold
        // are never sent.
        impressions = mutableMapOf()
    }

    override suspend fun startArticleSession() {
        // Same reset as flushEvents, so each new article session starts with no impression state.
        impressions = mutableMapOf()
    }

    override suspend fun trackPageView(article: ArticleModel, wallType: String?, mustBeSent: Boolean) {
        // The section path without its last segment: "world/canada-news/some-story" gives the
        // breadcrumb "world:canadanews" and the section "world".
        val sections = article.sectionDirectory?.replace("-", "")?.split("/")?.filter { it.isNotEmpty() }?.dropLast(1).orEmpty()
        // Maps the wall type to an access label; an unknown non-null type gives an empty label,
        // not "free access".
        val access = when (wallType) {
            "paywall-hard" -> "subscribers only"
            "paywall-metered", "regwall-metered" -> "metered views"
            null -> "free access"
            else -> ""
        }
        // Author names are taken in order from the article's AuthorInfo items and uppercased.
        val authors = article.items.filterIsInstance<ArticleSection.AuthorInfo>().map { it.name.uppercase() }
        // The user id is read from the session repository at send time. The breadcrumb joins the
        // sections with colons, and the section is the first one, or empty when the path had one
        // segment or none.
        sendEvent(
            Event.ArticleViewEvent(
                userId = sessionRepository.fetchUserSession().id,
                url = article.contentUrl.orEmpty(),
                article = article,
                pageType = "article",
                pageData = PageData(PageViewType.ArticlePageType, sections.joinToString(":"), sections.firstOrNull().orEmpty()),
                mustBeSent = mustBeSent,
                contentData = ContentData(article.contentData?.contentType.orEmpty(), article.id.orEmpty(), access, creditLine = article.credit, byline = ArrayList(authors)),
            )
        )
    }

    override suspend fun trackPageEvent(
        screenTitle: String,
        contentTitle: String,
        url: String,
        contentType: PageViewType?,
        originType: String
    ) {
        // The website base is cut out wherever it occurs before normalizeKey runs, so a URL on
        // another host keeps its full text.
        val path: String =
            url.replace(environmentManager.getWebsiteUrl(), "").normalizeKey()
        // Only sectionName is lowercased; the event keeps contentTitle in its original case.
        val sanitizedContentTitle = contentTitle.lowercase(java.util.Locale.ROOT)

        val contentInfo = PageData(
            pageViewType = contentType,
            breadcrumb = path,
            sectionName = sanitizedContentTitle
        )

        sendEvent(Event.PageViewEvent(screenTitle, url, contentTitle, originType, contentInfo))
    }

    /**
     * Shared by impression and click tracking. Copies the click data with a shortened feature and
     * an absolute target URL, then sends a LinkEvent.
     */
    suspend fun trackLinkEvent(
        model: ArticleModel?,
        position: Int,
        total: Int,
        eventType: LinkEventType,
        clickData: ClickData? = null
    ) {
        // Without click data the event gets null. The feature keeps only the text before its first
        // colon, so "carousel:3" becomes "carousel", and a feature with no colon stays whole.
        val cleanedClickData = clickData?.let {
            ClickData(
                clickFeature = it.clickFeature?.substringBefore(':'),
                clickTargetUrl = buildClickTargetUrl(it),
                clickArticleId = it.clickArticleId,
                clickLabel = it.clickLabel,
                cardType = it.cardType,
                cardStyle = it.cardStyle
            )
        }
        sendEvent(Event.LinkEvent(model, position, total, eventType, cleanedClickData))
    }

    /**
     * Returns null when the click data has no target URL.
     */
    fun buildClickTargetUrl(clickData: ClickData): String? {
        return clickData.clickTargetUrl?.let { clickTargetUrl ->
            // Ensure URL is absolute (contains the domain or starts with http)
            val absoluteUrl = when {
                // A URL counts as absolute if it contains the domain or starts with "http";
                // anything else is treated as relative.
                clickTargetUrl.contains(domain) || clickTargetUrl.startsWith("http") -> {
                    clickTargetUrl
                }

                else -> {
                    // Prefix relative paths with the base URL
                    "${getBaseUrl()}${clickTargetUrl.removePrefix("/")}"
                }
            }
            absoluteUrl.replace("/appview/", "/")
        }
    }

    /**
     * Returns the same value as getWebsiteUrl; buildClickTargetUrl puts it in front of relative
     * click targets.
     */
    fun getBaseUrl(): String {
        return environmentManager.getWebsiteUrl()
    }

}
