package app.analytics3

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.analytics2.ArticleAnalytics
import app.analytics5.AccountInteractionEvent
import app.analytics5.AccountLoginEvent
import app.analytics5.AccountLogoutEvent
import app.analytics5.AccountRegistrationEvent
import app.analytics5.AccountSubscriptionEvent
import app.analytics5.AmpliClient
import app.analytics5.AmpliProvider
import app.analytics5.ApplicationErrorEvent
import app.analytics5.ApplicationInstallEvent
import app.analytics5.ArticleViewEvent
import app.analytics5.AudioCompleteEvent
import app.analytics5.AudioPauseEvent
import app.analytics5.AudioPlayEvent
import app.analytics5.ButtonClickEvent
import app.analytics5.HomepageViewEvent
import app.analytics5.IdentifyEvent
import app.analytics5.LinkClickEvent
import app.analytics5.NewsletterSignupEvent
import app.analytics5.NewsletterUnsubscribeEvent
import app.analytics5.SectionViewEvent
import app.analytics5.SiteSearchEvent
import app.analytics5.TrackingContext
import app.util.AppLogger
import com.telravex.android.domain.environment.AppEnvironment
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.event.LinkEventType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Process-wide tracker. It holds the current and previous page URL, the page type, the last
 * article viewed and the last wall encountered, and copies that state into every event it sends.
 */
object AnalyticsTracker {

    /**
     * Set only by article views and kept across later non-article pages; null until the first
     * article view.
     */
    private var currentArticle: ArticleModel? = null
    /**
     * These three come from the last pay or reg wall encounter and are null until one happens.
     */
    private var wallType: String? = null
    private var wallName: String? = null
    private var wallReason: String? = null

    private const val TAG = "AMPLI_LOGS"
    private const val USE_CONTROL_PLAN = "internal"
    /**
     * Moved only by home, section, article and login views; every other event reads them
     * unchanged. Both are null until the first view, and current is null again after a view with
     * an empty url.
     */
    private var previousPageUrl: Uri? = null
    private var currentPageUrl: Uri? = null
    /**
     * SimpleDateFormat keeps mutable state, so this shared instance must be used from one thread
     * at a time, as trackEvent arranges. The Z letter gives a numeric offset with no colon, such
     * as -0500. The default locale and device time zone apply. Values passed to it go through
     * Date(long), so they are read as epoch milliseconds.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")

    private const val SITE_TYPE = "tgam"
    private const val PLATFORM = "android"

    private var environmentName: String = "dev"
    private var baseArticlesUrl: String = ""
    /**
     * Stays "section" until a routed page view, an article view or a login view sets it.
     */
    private var pageType = "section"

    fun init(context: Context, currentEnvironment: AppEnvironment, baseArticlesUrl: String) {
        this.baseArticlesUrl = baseArticlesUrl
        val isProd = currentEnvironment is AppEnvironment.ReleaseEnvironment
        // The when is exhaustive over the three environments. Stage and Debug both initialise the
        // client with the DEV app info; only Release uses PROD. environmentName stays "dev" until
        // init runs, so events sent earlier report "dev".
        environmentName = when (currentEnvironment) {
            is AppEnvironment.ReleaseEnvironment -> "prod"
            is AppEnvironment.StageEnvironment -> "stg"
            is AppEnvironment.DebugEnvironment -> "dev"
        }
        if (isProd) {
            AmpliProvider.getInstance().init(context, TrackingContext(AmpliClient.AppInfo.PROD))
        } else {
            AmpliProvider.getInstance().init(context, TrackingContext(AmpliClient.AppInfo.DEV))
        }
    }

    // Events are always dispatched on the main thread.
    fun trackEvent(event: Event) {
        val handler = Handler(Looper.getMainLooper())
        // post always queues, even when the caller is already on the main thread, so the event
        // runs on a later loop turn. Events posted from one thread run in the order posted. All
        // page, article and wall state is read and written only on this thread. Calling
        // dispatchEvent directly skips this.
        handler.post {
            dispatchEvent(event)
        }
    }

    fun flush() {
        // Delegates to the provider; nothing is buffered in this object.
        AmpliProvider.getInstance().flush()
    }

    /**
     * 1 and -1 have their own names. 0 and every other value map to "not-determined".
     */
    fun pushStatusName(pushStatus: Int): String {
        return when (pushStatus) {
            1 -> "authorized"
            -1 -> "denied"
            0 -> "not-determined"
            else -> "not-determined"
        }
    }

    fun dispatchEvent(event: Event) {
        // Registration and subscription events are passed to trackIdentify, so they are
        // IdentifyEvent subtypes. Their branches must stay above the IdentifyEvent branch, because
        // when takes the first match and would otherwise send only the identify call. Event types
        // not listed reach else and are dropped silently.
        when (event) {
            is Event.RegistrationEvent -> trackRegistration(event)
            is Event.SubscriptionEvent -> trackSubscription(event)
            is Event.IdentifyEvent -> trackIdentify(event)
            is Event.PageViewEvent -> {
                AppLogger.log(TAG, "PageViewEvent event. page: ${event.title}")
                // Only this routed page view, article views and login views change pageType. A
                // HomePageViewEvent or SectionViewEvent dispatched directly reuses whatever was
                // set last, initially "section".
                pageType = event.pageType
                // This is an exact, case-sensitive match on the title. Any other title, including
                // an empty one, is sent as a section view.
                if (event.title == "Homepage" || event.title == "Home") {
                    val homePageViewEvent = Event.HomePageViewEvent(
                        event.userId,
                        event.url,
                        event.title
                    )
                    trackHomePageView(homePageViewEvent)
                } else {
                    val sectionViewEvent = Event.SectionViewEvent(
                        event.userId,
                        event.url,
                        event.title,
                        event.pageData,
                        event.contentData
                    )
                    trackSectionView(sectionViewEvent)
                }
            }
            is Event.AccountLoginViewEvent -> updateLoginViewState(event)
            is Event.HomePageViewEvent -> trackHomePageView(event)
            is Event.SectionViewEvent -> trackSectionView(event)
            is Event.ArticleViewEvent -> trackArticleView(event)
            is Event.LinkEvent -> if (event.type == LinkEventType.LinkClickEvent) {
                // Reached only for the LinkClickEvent type; link events of any other type send
                // nothing.
                val linkEvent = Event.LinkEvent(
                    event.article,
                    event.position,
                    event.linkCount,
                    event.type,
                    event.clickData
                )
                trackLinkClick(linkEvent)
            }
            is Event.AudioPlayEvent -> trackAudioPlay(event)
            is Event.AudioPauseEvent -> trackAudioPause(event)
            is Event.AudioCompleteEvent -> trackAudioComplete(event)
            is Event.ButtonClickEvent -> trackButtonClick(event)
            is Event.PayWallEncounterEvent -> trackPayWallEncounter(event)
            is Event.RegWallEncounterEvent -> trackRegWallEncounter(event)
            is Event.AccountInteractionEvent -> trackAccountInteraction(event)
            is Event.AccountLoginEvent -> trackAccountLogin(event)
            is Event.AccountLogoutEvent -> trackAccountLogout()
            is Event.ApplicationInstallEvent -> trackApplicationInstall()
            is Event.ApplicationErrorEvent -> trackApplicationError(event)
            is Event.SiteSearchEvent -> trackSiteSearch(event)
            is Event.NewsletterSignupEvent -> trackNewsletterSignup(event)
            is Event.NewsletterUnsubscribeEvent -> trackNewsletterUnsubscribe(event)

            else -> {}
        }
    }

    fun getSessionUserId(): String? {
        // Null when there is no user session.
        return AmpliProvider.getInstance().getUserSession()?.getUserId()
    }

    fun getSessionId(): String {
        // With no session, the safe call yields null and toString() turns it into the string
        // "null", so this never returns null.
        return AmpliProvider.getInstance().getUserSession()?.getProfileId().toString()
    }

    fun trackIdentify(event: Event.IdentifyEvent) {
        AppLogger.log(
            TAG, "Type: ${event.type}\n" +
                "userId: ${event.userSession.id}\n" +
                "appDarkMode: ${event.isAppDarkMode}\n" +
                "subscription type: ${ArticleAnalytics.getTrafficSource(event.userSession.subscriptionProvider)}\n" +
                "appBookmarks: ${event.bookmarksCount}\n" +
                "articleCreditsRemaining: ${event.articleCreditsRemaining}\n" +
                "appPushStatus: ${pushStatusName(event.pushStatus)}\n" +
                "testIds: ${event.testIds}\n" +
                "isTalkbackEnabled: ${event.isTalkbackEnabled}\n" +
                "appVersion: ${event.buildName}\n" +
                "deviceCategory: ${ArticleAnalytics.getDeviceType(event.isTablet)}\n" +
                "articleCreditsUsed: ${event.articleCreditsUsed}"
        )

        AmpliProvider.getInstance().identify(
            userId = event.userSession.id,
            identify = IdentifyEvent(
                accountType = event.userSession.accountTypeForAmpli(),
                appBookmarks = event.bookmarksCount,
                appBuildCode = event.buildCode.toString(),
                appDarkMode = event.isAppDarkMode,
                financialGoals = event.userSession.financialGoalsStateForAmpli(),
                appPushStatus = pushStatusName(event.pushStatus),
                subscriptionType = ArticleAnalytics.getTrafficSource(event.userSession.subscriptionProvider),
                appTalkbackEnabled = event.isTalkbackEnabled,
                appVersion = event.buildName,
                articleCreditsRemaining = event.articleCreditsRemaining,
                articleCreditsUsed = event.articleCreditsUsed,
                watchlistSize = event.watchlistSize,
                deviceCategory = ArticleAnalytics.getDeviceType(event.isTablet),
                os = "Android",
                siteVersion = ArticleAnalytics.getSiteVersion(),
                userNew = event.isUserNew,
                testIds = event.testIds?.toTypedArray(),
                ssvcs = event.userSession.ssvcs,
                subscriptionStatus = ArticleAnalytics.getSubscriptionStatus(event.userSession),
                subscriptionName = event.subscriptionName,
                daysSinceLastVisit = event.daysSinceLastVisit,
                timeZoneId = ArticleAnalytics.getTimeZoneId(),
                wallVisitCount = event.wallVisitCount,
                postalCode = event.userSession.postalCode
            )
        )
    }

    fun trackAudioPlay(event: Event.AudioPlayEvent) {
        // Audio events describe the page from the last view, not the article being played; the
        // article fields come from the event itself.
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        // Segments are joined with ":" before normalizeTag; for segments [a, b, c] the input is
        // "a:b:c". Segment 0 becomes pageSiteSection, or empty when absent. Segments 1 to 4 fill
        // both pageSiteLevel2–5 and pageLevel2–5 in every method below.
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        AppLogger.log(
            TAG, "AudioEvent event.\n" +
                "type: Play\n" +
                "pageType: $pageType\n" +
                "isMute: ${event.isMute}\n" +
                "mediaDurationSeconds: ${event.mediaDurationSeconds}\n" +
                "mediaElapsedSeconds: ${event.mediaElapsedSeconds}\n" +
                "mediaPlaybackSpeed: ${event.mediaPlaybackSpeed}\n" +
                "mediaFeatureType: ${event.mediaFeatureType}"
        )

        // Only the play event clamps duration. Anything not greater than 0.0 is sent as 0.0,
        // including negative values and NaN; for example, -1.5 becomes 0.0. Pause and complete
        // send the raw value.
        AmpliProvider.getInstance().track(
            event = AudioPlayEvent(
                siteName = "${SITE_TYPE}:telravex:app_${PLATFORM}",
                title = event.article.title.orEmpty(),
                id = event.article.id.orEmpty(),
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                contentRef = ArticleAnalytics.getUrlString(pageUrl),
                prevHost = previousPageUrl?.host.orEmpty(),
                prevPath = previousPageUrl?.toString().orEmpty(),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                contentAuthors = ArticleAnalytics.getContentAuthors(event.article),
                contentAccessLevel = ArticleAnalytics.getAccessColor(event.article.accessLevel),
                contentWordCount = ArticleAnalytics.countWords(event.article),
                contentType = event.article.omniture?.contentType,
                contentSources = ArticleAnalytics.getContentSourcesText(event.article),
                contentTopics = ArticleAnalytics.getKeywords(event.article),
                contentPublishDate = event.article.published?.let { dateFormat.format(Date(it.toLong())) },
                contentOnFirstDate = event.article.firstPublished?.let { dateFormat.format(Date(it.toLong())) },
                contentTags = event.article.tags?.toTypedArray(),
                isMute = event.isMute,
                pageType = pageType,
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
                mediaId = event.article.id,
                mediaDurationSeconds = if (event.mediaDurationSeconds > 0.0) event.mediaDurationSeconds else 0.0,
                mediaElapsedSeconds = event.mediaElapsedSeconds,
                mediaFeatureType = event.mediaFeatureType,
                mediaPlaybackSpeed = event.mediaPlaybackSpeed,
                mediaEngine = "exoPlayer",
                pageLevel6 = event.article.title.orEmpty(),
                pageLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    fun trackAudioPause(event: Event.AudioPauseEvent) {
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        AppLogger.log(
            TAG, "AudioEvent event.\n" +
                "type: Pause\n" +
                "pageType: $pageType\n" +
                "isMute: ${event.isMute}\n" +
                "mediaDurationSeconds: ${event.mediaDurationSeconds}\n" +
                "mediaElapsedSeconds: ${event.mediaElapsedSeconds}\n" +
                "mediaPlaybackSpeed: ${event.mediaPlaybackSpeed}\n" +
                "mediaFeatureType: ${event.mediaFeatureType}"
        )

        AmpliProvider.getInstance().track(
            event = AudioPauseEvent(
                siteName = "${SITE_TYPE}:telravex:app_${PLATFORM}",
                title = event.article.title.orEmpty(),
                id = event.article.id.orEmpty(),
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                contentRef = ArticleAnalytics.getUrlString(pageUrl),
                prevHost = previousPageUrl?.host.orEmpty(),
                prevPath = previousPageUrl?.toString().orEmpty(),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                contentAuthors = ArticleAnalytics.getContentAuthors(event.article),
                contentAccessLevel = ArticleAnalytics.getAccessColor(event.article.accessLevel),
                contentWordCount = ArticleAnalytics.countWords(event.article),
                contentType = event.article.omniture?.contentType,
                contentSources = ArticleAnalytics.getContentSourcesText(event.article),
                contentTopics = ArticleAnalytics.getKeywords(event.article),
                contentPublishDate = event.article.published?.let { dateFormat.format(Date(it.toLong())) },
                contentOnFirstDate = event.article.firstPublished?.let { dateFormat.format(Date(it.toLong())) },
                contentTags = event.article.tags?.toTypedArray(),
                isMute = event.isMute,
                pageType = pageType,
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
                mediaId = event.article.id,
                mediaDurationSeconds = event.mediaDurationSeconds,
                mediaElapsedSeconds = event.mediaElapsedSeconds,
                mediaFeatureType = event.mediaFeatureType,
                mediaPlaybackSpeed = event.mediaPlaybackSpeed,
                mediaEngine = "exoPlayer",
                pageLevel6 = event.article.title.orEmpty(),
                pageLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    fun trackAudioComplete(event: Event.AudioCompleteEvent) {
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        AppLogger.log(
            TAG, "AudioEvent event.\n" +
                "type: Completed\n" +
                "pageType: $pageType\n" +
                "isMute: ${event.isMute}\n" +
                "mediaDurationSeconds: ${event.mediaDurationSeconds}\n" +
                "mediaElapsedSeconds: ${event.mediaElapsedSeconds}\n" +
                "mediaPlaybackSpeed: ${event.mediaPlaybackSpeed}\n" +
                "mediaFeatureType: ${event.mediaFeatureType}"
        )

        AmpliProvider.getInstance().track(
            event = AudioCompleteEvent(
                siteName = "${SITE_TYPE}:telravex:app_${PLATFORM}",
                title = event.article.title.orEmpty(),
                id = event.article.id.orEmpty(),
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                contentRef = ArticleAnalytics.getUrlString(pageUrl),
                prevHost = previousPageUrl?.host.orEmpty(),
                prevPath = previousPageUrl?.toString().orEmpty(),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                contentAuthors = ArticleAnalytics.getContentAuthors(event.article),
                contentAccessLevel = ArticleAnalytics.getAccessColor(event.article.accessLevel),
                contentWordCount = ArticleAnalytics.countWords(event.article),
                contentType = event.article.omniture?.contentType,
                contentSources = ArticleAnalytics.getContentSourcesText(event.article),
                contentTopics = ArticleAnalytics.getKeywords(event.article),
                contentPublishDate = event.article.published?.let { dateFormat.format(Date(it.toLong())) },
                contentOnFirstDate = event.article.firstPublished?.let { dateFormat.format(Date(it.toLong())) },
                contentTags = event.article.tags?.toTypedArray(),
                isMute = event.isMute,
                pageType = pageType,
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
                mediaId = event.article.id,
                mediaDurationSeconds = event.mediaDurationSeconds,
                mediaElapsedSeconds = event.mediaElapsedSeconds,
                mediaFeatureType = event.mediaFeatureType,
                mediaPlaybackSpeed = event.mediaPlaybackSpeed,
                mediaEngine = "exoPlayer",
                pageLevel6 = event.article.title.orEmpty(),
                pageLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    fun trackHomePageView(event: Event.HomePageViewEvent) {
        // The old current URL must be saved before it is overwritten; swapping these two lines
        // would make previous and current always equal. An empty url gives null, and the
        // ArticleAnalytics getters below then receive null.
        previousPageUrl = currentPageUrl
        currentPageUrl = if (event.url.isEmpty()) {
            null
        } else Uri.parse(event.url)
        // Same page fields as in trackAudioPlay, taken from the URL just set.
        val pathSegments = ArticleAnalytics.getPathSegments(currentPageUrl)
        val normalizedPageName =
            ArticleAnalytics.normalizeTag(pathSegments.joinToString(":"))

        AppLogger.log(
            TAG, "PageViewEvent event. " +
                "\ncurrentPageUrl: $currentPageUrl " +
                "\npageUrl: ${ArticleAnalytics.getUrlString(currentPageUrl)}" +
                " \npagePath: ${ArticleAnalytics.getPath(currentPageUrl)}" +
                " \npageHost: ${ArticleAnalytics.getHost(currentPageUrl)}"
        )

        AmpliProvider.getInstance().track(
            event = HomepageViewEvent(
                siteName = "${SITE_TYPE}:telravex:app_${PLATFORM}",
                pageUrl = ArticleAnalytics.getUrlString(currentPageUrl),
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(currentPageUrl),
                pageName = normalizedPageName,
                pagePath = ArticleAnalytics.getPath(currentPageUrl),
                contentRef = ArticleAnalytics.getUrlString(currentPageUrl),
                prevHost = previousPageUrl?.host.orEmpty(),
                prevPath = previousPageUrl?.toString().orEmpty(),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pathSegments, 0).orEmpty(),
                pageType = pageType,
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pathSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pathSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pathSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pathSegments, 4),
                pageLevel2 = ArticleAnalytics.getSegmentOrNull(pathSegments, 1),
                pageLevel3 = ArticleAnalytics.getSegmentOrNull(pathSegments, 2),
                pageLevel4 = ArticleAnalytics.getSegmentOrNull(pathSegments, 3),
                pageLevel5 = ArticleAnalytics.getSegmentOrNull(pathSegments, 4)
            )
        )
    }

    fun trackSectionView(event: Event.SectionViewEvent) {
        // As in trackHomePageView, previous must be taken before current is replaced.
        previousPageUrl = currentPageUrl
        currentPageUrl = if (event.url.isEmpty()) {
            null
        } else Uri.parse(event.url)
        val pathSegments = ArticleAnalytics.getPathSegments(currentPageUrl)
        val normalizedPageName =
            ArticleAnalytics.normalizeTag(pathSegments.joinToString(":"))

        AppLogger.log(
            TAG, "SectionViewEvent event. page: ${event.title}  " +
                "\ncurrentPageUrl: $currentPageUrl " +
                "\nuser: ${event.userId}  " +
                "\npath: ${ArticleAnalytics.getPath(currentPageUrl)}" +
                "\nurl: ${ArticleAnalytics.getUrlString(currentPageUrl)}" +
                "\nprevious page url: $previousPageUrl" +
                "\npage type: $pageType"
        )

        val currentPageUrlString = ArticleAnalytics.getUrlString(currentPageUrl)

        AmpliProvider.getInstance().track(
            event = SectionViewEvent(
                siteName = "${SITE_TYPE}:telravex:app_${PLATFORM}",
                pageUrl = currentPageUrlString,
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(currentPageUrl),
                pageName = normalizedPageName,
                pagePath = ArticleAnalytics.getPath(currentPageUrl),
                contentRef = currentPageUrlString,
                prevHost = previousPageUrl?.host.orEmpty(),
                prevPath = previousPageUrl?.toString().orEmpty(),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pathSegments, 0).orEmpty(),
                pageType = pageType,
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pathSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pathSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pathSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pathSegments, 4),
                pageLevel2 = ArticleAnalytics.getSegmentOrNull(pathSegments, 1),
                pageLevel3 = ArticleAnalytics.getSegmentOrNull(pathSegments, 2),
                pageLevel4 = ArticleAnalytics.getSegmentOrNull(pathSegments, 3),
                pageLevel5 = ArticleAnalytics.getSegmentOrNull(pathSegments, 4)
            )
        )
    }

    fun trackArticleView(event: Event.ArticleViewEvent) {
        // Same order as the other view methods: previous first, then current.
        previousPageUrl = currentPageUrl
        currentPageUrl = if (event.url.isEmpty()) {
            null
        } else Uri.parse(event.url)
        // Set before logging and sending, so this article view and every later event carry the new
        // page type.
        pageType = event.pageType
        val pathSegments = ArticleAnalytics.getPathSegments(currentPageUrl)
        val normalizedPageName =
            ArticleAnalytics.normalizeTag(pathSegments.joinToString(":"))

        AppLogger.log(
            TAG, "ArticleViewEvent event. page: ${event.article.title}" +
                "currentPageUrl: $currentPageUrl" +
                " \n\nuser: ${event.userId}" +
                "\npath: ${ArticleAnalytics.getPath(currentPageUrl)}" +
                "\nurl: ${ArticleAnalytics.getUrlString(currentPageUrl)}" +
                "\nprevious page url: $previousPageUrl" +
                "\nprevious article url: ${currentArticle?.contentUrl}" +
                "\npage type: $pageType"
        )

        // When mustBeSent is false, the navigation state still moves on and currentArticle is
        // still replaced; only the track call is skipped.
        if (event.mustBeSent) {
            AmpliProvider.getInstance().track(
                event = ArticleViewEvent(
                    siteName = "${SITE_TYPE}:telravex:app_${PLATFORM}",
                    title = event.article.title.orEmpty(),
                    id = event.article.id.orEmpty(),
                    pageUrl = ArticleAnalytics.getUrlString(currentPageUrl),
                    environment = environmentName,
                    pageDomain = ArticleAnalytics.getHost(currentPageUrl),
                    pageName = normalizedPageName,
                    pagePath = ArticleAnalytics.getPath(currentPageUrl),
                    contentRef = ArticleAnalytics.getUrlString(currentPageUrl),
                    prevHost = previousPageUrl?.host.orEmpty(),
                    prevPath = previousPageUrl?.toString().orEmpty(),
                    pageSiteSection = ArticleAnalytics.getSegmentOrNull(pathSegments, 0).orEmpty(),
                    contentAuthors = ArticleAnalytics.getContentAuthors(event.article),
                    contentAccessLevel = ArticleAnalytics.getAccessColor(event.article.accessLevel),
                    contentWordCount = ArticleAnalytics.countWords(event.article),
                    contentSources = ArticleAnalytics.getContentSourcesText(event.article),
                    contentTopics = ArticleAnalytics.getKeywords(event.article),
                    contentOnFirstDate = event.article.firstPublished?.let { dateFormat.format(Date(it.toLong())) },
                    contentPublishDate = event.article.published?.let { dateFormat.format(Date(it.toLong())) },
                    pageType = pageType,
                    pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pathSegments, 1),
                    pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pathSegments, 2),
                    pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pathSegments, 3),
                    pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pathSegments, 4),
                    pageLevel2 = ArticleAnalytics.getSegmentOrNull(pathSegments, 1),
                    pageLevel3 = ArticleAnalytics.getSegmentOrNull(pathSegments, 2),
                    pageLevel4 = ArticleAnalytics.getSegmentOrNull(pathSegments, 3),
                    pageLevel5 = ArticleAnalytics.getSegmentOrNull(pathSegments, 4)
                )
            )
        }

        // Assigned after the log, so the log still prints the article viewed before this one.
        // Later registration, subscription and newsletter events take their content fields from
        // this article, not from their own event.
        currentArticle = event.article
    }

    fun trackLinkClick(event: Event.LinkEvent) {
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        AppLogger.log(
            TAG, "LinkClickEvent event.\n" +
                "page url: $pageUrl\n" +
                "click data: ${event.clickData}\n" +
                "analyticsId: ${event.clickData?.clickFeature}\n" +
                "page type: $pageType"
        )

        val currentPageUrlString = ArticleAnalytics.getUrlString(pageUrl)

        // clickFeature and clickLabel are lowercased with the device default locale, so the result
        // can depend on the device language.
        AmpliProvider.getInstance().track(
            event = LinkClickEvent(
                siteName = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = currentPageUrlString,
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                contentRef = currentPageUrlString,
                prevHost = previousPageUrl?.host.orEmpty(),
                prevPath = previousPageUrl?.toString().orEmpty(),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                contentAuthors = ArticleAnalytics.getContentAuthors(event.article),
                contentAccessLevel = ArticleAnalytics.getAccessColor(event.article?.accessLevel),
                contentWordCount = ArticleAnalytics.countWords(event.article),
                contentSources = ArticleAnalytics.getContentSources(event.article).joinToString(","),
                contentTitle = event.article?.title ?: "",
                contentId = event.article?.id ?: "",
                contentTopics = ArticleAnalytics.getKeywords(event.article),
                contentOnFirstDate = event.article?.firstPublished?.let { dateFormat.format(Date(it.toLong())) },
                contentPublishDate = event.article?.published?.let { dateFormat.format(Date(it.toLong())) },
                clickFeature = event.clickData?.clickFeature?.lowercase(Locale.getDefault()).orEmpty(),
                clickLabel = event.clickData?.clickLabel?.lowercase(Locale.getDefault()).orEmpty(),
                clickTargetUrl = event.clickData?.clickTargetUrl.orEmpty(),
                clickTemplate = event.clickData?.cardType.orEmpty(),
                clickStyle = event.clickData?.cardStyle.orEmpty(),
                pageType = pageType,
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
                contentArticleId = event.clickData?.clickArticleId.orEmpty(),
                pageLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    fun trackButtonClick(event: Event.ButtonClickEvent) {
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        AppLogger.log(
            TAG, "ButtonClickEvent event.\n" +
                "page url: $pageUrl\n" +
                "click data: ${event.clickData}\n" +
                "page type: $pageType"
        )

        val currentPageUrlString = ArticleAnalytics.getUrlString(pageUrl)

        // Here clickFeature uses Locale.ROOT while clickLabel uses the default locale.
        AmpliProvider.getInstance().track(
            event = ButtonClickEvent(
                siteName = "${SITE_TYPE}:telravex:app_$PLATFORM",
                contentTitle = event.article?.title.orEmpty(),
                contentId = event.article?.id.orEmpty(),
                pageUrl = currentPageUrlString,
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                contentRef = currentPageUrlString,
                prevHost = previousPageUrl?.host.orEmpty(),
                prevPath = previousPageUrl?.toString().orEmpty(),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                contentAuthors = ArticleAnalytics.getContentAuthors(event.article),
                contentAccessLevel = ArticleAnalytics.getAccessColor(event.article?.accessLevel),
                contentWordCount = ArticleAnalytics.countWords(event.article),
                contentSources = ArticleAnalytics.getContentSources(event.article).joinToString(","),
                contentTopics = ArticleAnalytics.getKeywords(event.article),
                contentOnFirstDate = event.article?.firstPublished?.let { dateFormat.format(Date(it.toLong())) },
                contentPublishDate = event.article?.published?.let { dateFormat.format(Date(it.toLong())) },
                clickFeature = event.clickData?.clickFeature?.lowercase(Locale.ROOT).orEmpty(),
                clickLabel = event.clickData?.clickLabel?.lowercase().orEmpty(),
                clickTargetUrl = event.clickData?.clickTargetUrl.orEmpty(),
                contentArticleId = event.clickData?.clickArticleId.orEmpty(),
                pageType = pageType,
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
                pageLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    // Only updates the navigation state; nothing is sent.
    fun updateLoginViewState(event: Event.AccountLoginViewEvent) {
        // Nothing is sent, but the state shifts like a view. Events sent afterwards report this
        // URL as the current page and the one before it as previous.
        pageType = event.pageType
        previousPageUrl = currentPageUrl
        currentPageUrl = if (event.url.isEmpty()) {
            null
        } else Uri.parse(event.url)
    }

    fun trackAccountLogout() {
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        AppLogger.log(
            TAG, "AccountLogoutEvent event.\n" +
                "page url: $pageUrl\n" +
                "previous page url: $previousPageUrl\n" +
                "page type: $pageType"
        )

        val currentPageUrlString = ArticleAnalytics.getUrlString(pageUrl)

        AmpliProvider.getInstance().track(
            event = AccountLogoutEvent(
                siteName = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = currentPageUrlString,
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                contentRef = currentPageUrlString,
                prevHost = previousPageUrl?.host.orEmpty(),
                prevPath = previousPageUrl?.toString().orEmpty(),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                pageType = pageType,
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    fun trackPayWallEncounter(event: Event.PayWallEncounterEvent) {
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        AppLogger.log(
            TAG,
            "PayWall hit event. url - $pageUrl\npage type - $pageType" +
                "\nwall type - ${event.wallType}\nwall name - ${event.wallName}" +
                "\nwall trace id - ${event.wallTraceId}\npage name - $pageName\n"
        )

        // Article fields come from the event's article, which may be null; titles and ids are then
        // sent as empty strings. The wall values sent are the event's own, not the stored ones.
        AmpliProvider.getInstance().payWallEncounter(
            SITE_TYPE = "${SITE_TYPE}:telravex:app_$PLATFORM",
            CONTENT_TITLE = event.article?.title.orEmpty(),
            CONTENT_IDENTIFIER = event.article?.id.orEmpty(),
            PAGE_URL = ArticleAnalytics.getUrlString(pageUrl),
            ENVIRONMENT = environmentName,
            PAGE_DOMAIN = ArticleAnalytics.getHost(pageUrl),
            PAGE_NAME = pageName,
            PAGE_PATH = ArticleAnalytics.getPath(pageUrl),
            CONTENT_REF = ArticleAnalytics.getUrlString(pageUrl),
            PREV_HOST = previousPageUrl?.host.orEmpty(),
            PREV_PATH = previousPageUrl?.toString().orEmpty(),
            PAGE_SITE_SECTION = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
            WALL_NAME = event.wallName.orEmpty(),
            CONTENT_AUTHORS = ArticleAnalytics.getContentAuthors(event.article),
            CONTENT_ACCESS_LEVEL = ArticleAnalytics.getAccessColor(event.article?.accessLevel),
            CONTENT_WORD_COUNT = ArticleAnalytics.countWords(event.article),
            CONTENT_SOURCES = ArticleAnalytics.getContentSourcesText(event.article),
            CONTENT_TOPICS = ArticleAnalytics.getKeywords(event.article),
            CONTENT_PUBLISH_DATE = event.article?.published?.let { dateFormat.format(Date(it.toLong())) },
            CONTENT_ON_FIRST_DATE = event.article?.firstPublished?.let { dateFormat.format(Date(it.toLong())) },
            PAGE_TYPE = pageType,
            PAGE_SITE_LEVEL_2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
            PAGE_SITE_LEVEL_3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
            PAGE_SITE_LEVEL_4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
            PAGE_SITE_LEVEL_5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
            WALL_REASON = event.wallReason,
            WALL_TRACE_ID = event.wallTraceId,
            WALL_TYPE = event.wallType,
            CONTROL_PLAN = USE_CONTROL_PLAN
        )
        // Stored after the encounter is sent. Registration, subscription and newsletter events
        // sent afterwards report the last wall seen, and nothing here clears it. Nulls are stored
        // as null even though WALL_NAME was sent as an empty string.
        wallType = event.wallType
        wallName = event.wallName
        wallReason = event.wallReason
    }

    fun trackRegWallEncounter(event: Event.RegWallEncounterEvent) {
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        AppLogger.log(
            TAG, "RegWall hit event. url - $pageUrl\n" +
                "page type - $pageType\n" +
                "wall type - ${event.wallType}\n" +
                "wall name - ${event.wallName}\n" +
                "wall reason - ${event.wallReason}\n" +
                "wall trace id - ${event.wallTraceId}\n" +
                "page name - $pageName\n"
        )

        AmpliProvider.getInstance().regWallEncounter(
            SITE_TYPE = "${SITE_TYPE}:telravex:app_$PLATFORM",
            PAGE_URL = ArticleAnalytics.getUrlString(pageUrl),
            ENVIRONMENT = environmentName,
            PAGE_DOMAIN = ArticleAnalytics.getHost(pageUrl),
            PAGE_NAME = pageName,
            PAGE_PATH = ArticleAnalytics.getPath(pageUrl),
            CONTENT_REF = ArticleAnalytics.getUrlString(pageUrl),
            PREV_HOST = previousPageUrl?.host.orEmpty(),
            PREV_PATH = previousPageUrl?.toString().orEmpty(),
            PAGE_SITE_SECTION = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
            WALL_NAME = event.wallName.orEmpty(),
            WALL_TYPE = event.wallType.orEmpty(),
            CONTENT_AUTHORS = ArticleAnalytics.getContentAuthors(event.article),
            CONTENT_ACCESS_LEVEL = ArticleAnalytics.getAccessColor(event.article?.accessLevel),
            CONTENT_WORD_COUNT = ArticleAnalytics.countWords(event.article),
            CONTENT_SOURCES = ArticleAnalytics.getContentSourcesText(event.article),
            CONTENT_TITLE = event.article?.title.orEmpty(),
            CONTENT_IDENTIFIER = event.article?.id.orEmpty(),
            CONTENT_TOPICS = ArticleAnalytics.getKeywords(event.article),
            CONTENT_PUBLISH_DATE = event.article?.published?.let { dateFormat.format(Date(it.toLong())) },
            CONTENT_ON_FIRST_DATE = event.article?.firstPublished?.let { dateFormat.format(Date(it.toLong())) },
            PAGE_TYPE = pageType,
            PAGE_SITE_LEVEL_2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
            PAGE_SITE_LEVEL_3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
            PAGE_SITE_LEVEL_4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
            PAGE_SITE_LEVEL_5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
            WALL_REASON = event.wallReason.orEmpty(),
            WALL_TRACE_ID = event.wallTraceId,
            CONTROL_PLAN = USE_CONTROL_PLAN
        )
        // As for the pay wall. Nulls are stored as null here even though WALL_NAME, WALL_TYPE and
        // WALL_REASON were sent as empty strings.
        wallType = event.wallType
        wallName = event.wallName
        wallReason = event.wallReason
    }

    fun trackAccountInteraction(event: Event.AccountInteractionEvent) {
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        AppLogger.log(
            TAG, "AccountInteractionEvent event.\n" +
                "login provider: ${event.loginProvider}\n" +
                "page type: $pageType\n" +
                "page url: $pageUrl\n" +
                "previous page url: $previousPageUrl"
        )

        // accountLandingPageName is a fixed value for every call; loginProvider appears only in
        // the log.
        AmpliProvider.getInstance().track(
            event = AccountInteractionEvent(
                siteName = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                contentRef = ArticleAnalytics.getUrlString(pageUrl),
                prevHost = previousPageUrl?.host.orEmpty(),
                prevPath = previousPageUrl?.toString().orEmpty(),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                accountLandingPageName = "registration initiated",
                pageType = pageType,
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    fun trackAccountLogin(event: Event.AccountLoginEvent) {
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        AppLogger.log(
            TAG, "AccountLoginEvent event.\n" +
                "login provider: ${event.loginProvider}\n" +
                "page type: $pageType\n" +
                "page url: $pageUrl\n" +
                "previous page url: $previousPageUrl"
        )

        AmpliProvider.getInstance().track(
            event = AccountLoginEvent(
                loginProvider = event.loginProvider,
                siteName = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                contentRef = ArticleAnalytics.getUrlString(pageUrl),
                prevHost = previousPageUrl?.host.orEmpty(),
                prevPath = previousPageUrl?.toString().orEmpty(),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                pageType = pageType,
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    fun trackRegistration(event: Event.RegistrationEvent) {
        // The identify call goes out first, built from the same event object, and then the
        // registration event.
        trackIdentify(event)

        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        AppLogger.log(TAG, "Identify. days since last visit: ${event.daysSinceLastVisit}")

        // prevHost and prevPath here go through ArticleAnalytics.getHost and getUrlString, whereas
        // the other events read the Uri fields directly.
        AmpliProvider.getInstance().track(
            event = AccountRegistrationEvent(
                CONTENT_ORIGIN = "in-house",
                siteName = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                contentRef = ArticleAnalytics.getUrlString(pageUrl),
                prevHost = ArticleAnalytics.getHost(previousPageUrl),
                prevPath = ArticleAnalytics.getUrlString(previousPageUrl),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                contentAuthors = ArticleAnalytics.getContentAuthors(currentArticle),
                contentAccessLevel = ArticleAnalytics.getAccessColor(currentArticle?.accessLevel),
                contentSources = ArticleAnalytics.getContentSourcesText(currentArticle),
                contentTitle = currentArticle?.title.orEmpty(),
                contentId = currentArticle?.id.orEmpty(),
                contentTopics = ArticleAnalytics.getKeywords(currentArticle),
                wallName = wallName,
                wallType = wallType,
                wallReason = wallReason,
                pageType = pageType,
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
                pageLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    fun trackSubscription(event: Event.SubscriptionEvent) {
        // The identify call goes out first, built from the same event object, and then the
        // subscription event.
        trackIdentify(event)

        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        AppLogger.log(TAG, "Identify. days since last visit: ${event.daysSinceLastVisit}")

        // Provider, term, id and expiry are constant values, not taken from the event.
        AmpliProvider.getInstance().track(
            event = AccountSubscriptionEvent(
                siteName = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                contentRef = ArticleAnalytics.getUrlString(pageUrl),
                prevHost = previousPageUrl?.host.orEmpty(),
                prevPath = previousPageUrl?.toString().orEmpty(),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                contentAuthors = ArticleAnalytics.getContentAuthors(currentArticle),
                contentAccessLevel = ArticleAnalytics.getAccessColor(currentArticle?.accessLevel),
                contentSources = ArticleAnalytics.getContentSourcesText(currentArticle),
                contentTitle = currentArticle?.title.orEmpty(),
                contentId = currentArticle?.id.orEmpty(),
                contentTopics = ArticleAnalytics.getKeywords(currentArticle),
                wallName = wallName,
                wallType = wallType,
                wallReason = wallReason,
                pageType = pageType,
                subscriptionExpiredAt = "",
                subscriptionId = "",
                subscriptionProvider = "GOOGLE",
                subscriptionTerm = "digital",
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
                pageLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    fun trackNewsletterSignup(event: Event.NewsletterSignupEvent) {
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        AppLogger.log(
            TAG, "NewsletterSignup event.\n" +
                "page url: $pageUrl\n" +
                "previous page url: $previousPageUrl\n" +
                "page type: $pageType\n" +
                "newsletterName: ${event.newsletterName}\n" +
                "newsletterFrequency: ${event.newsletterFrequency}"
        )

        // newsletterCategory and newsletterId are always sent empty.
        AmpliProvider.getInstance().track(
            event = NewsletterSignupEvent(
                siteName = "${SITE_TYPE}:telravex:app_$PLATFORM",
                newsletterCategory = "",
                newsletterId = "",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                contentRef = ArticleAnalytics.getUrlString(pageUrl),
                prevHost = previousPageUrl?.host.orEmpty(),
                prevPath = previousPageUrl?.toString().orEmpty(),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                contentAuthors = ArticleAnalytics.getContentAuthors(currentArticle),
                contentAccessLevel = ArticleAnalytics.getAccessColor(currentArticle?.accessLevel),
                contentSources = ArticleAnalytics.getContentSourcesText(currentArticle),
                contentTitle = currentArticle?.title.orEmpty(),
                contentId = currentArticle?.id.orEmpty(),
                contentTopics = ArticleAnalytics.getKeywords(currentArticle),
                wallName = wallName,
                wallType = wallType,
                wallReason = wallReason,
                pageType = pageType,
                newsletterName = event.newsletterName,
                newsletterFrequency = event.newsletterFrequency,
                newsletterWidgetText = event.newsletterWidgetText,
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
                pageLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    fun trackNewsletterUnsubscribe(event: Event.NewsletterUnsubscribeEvent) {
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        AppLogger.log(
            TAG, "NewsletterUnsubscribe event.\n" +
                "page url: $pageUrl\n" +
                "previous page url: $previousPageUrl\n" +
                "page type: $pageType\n" +
                "newsletterName: ${event.newsletterName}\n" +
                "newsletterFrequency: ${event.newsletterFrequency}"
        )

        AmpliProvider.getInstance().track(
            event = NewsletterUnsubscribeEvent(
                siteName = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(pageUrl),
                newsletterName = event.newsletterName,
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                contentRef = ArticleAnalytics.getUrlString(pageUrl),
                prevHost = previousPageUrl?.host.orEmpty(),
                prevPath = previousPageUrl?.toString().orEmpty(),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                contentAuthors = ArticleAnalytics.getContentAuthors(currentArticle),
                contentAccessLevel = ArticleAnalytics.getAccessColor(currentArticle?.accessLevel),
                contentSources = ArticleAnalytics.getContentSourcesText(currentArticle),
                contentTitle = currentArticle?.title.orEmpty(),
                contentId = currentArticle?.id.orEmpty(),
                contentTopics = ArticleAnalytics.getKeywords(currentArticle),
                wallName = wallName,
                wallType = wallType,
                wallReason = wallReason,
                pageType = pageType,
                newsletterFrequency = event.newsletterFrequency,
                newsletterWidgetText = event.newsletterWidgetText,
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
                pageLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    fun trackSiteSearch(event: Event.SiteSearchEvent) {
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        // siteSearchTerms is an array; contentToString logs its elements rather than its identity.
        AppLogger.log(
            TAG, "SiteSearch event.\n" +
                "page url: $pageUrl\n" +
                "previous page url: $previousPageUrl\n" +
                "page type: $pageType\n" +
                "siteSearchResults: ${event.searchResultSize}\n" +
                "siteSearchTerms: ${event.siteSearchTerms.contentToString()}"
        )

        AmpliProvider.getInstance().track(
            event = SiteSearchEvent(
                siteName = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                contentRef = ArticleAnalytics.getUrlString(pageUrl),
                prevHost = previousPageUrl?.host.orEmpty(),
                prevPath = previousPageUrl?.toString().orEmpty(),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                siteSearchResults = event.searchResultSize,
                siteSearchTerms = event.siteSearchTerms,
                pageType = pageType,
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    /**
     * Uses whatever page state exists at the time. If this runs before any view, every URL field
     * is built from null.
     */
    fun trackApplicationInstall() {
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        AppLogger.log(
            TAG, "ApplicationInstall event.\n" +
                "page url: $pageUrl\n" +
                "previous page url: $previousPageUrl\n" +
                "page type: $pageType"
        )

        AmpliProvider.getInstance().track(
            event = ApplicationInstallEvent(
                siteName = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                contentRef = ArticleAnalytics.getUrlString(pageUrl),
                prevHost = previousPageUrl?.host.orEmpty(),
                prevPath = previousPageUrl?.toString().orEmpty(),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                pageType = pageType,
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    fun trackApplicationError(event: Event.ApplicationErrorEvent) {
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))
        // Only "\n" is replaced, so "\r" stays. For example, source "net" and message "timed
        // out\nretry" give "[net] timed out retry".
        val errorMessage = "[${event.source}] ${event.message.replace("\n", " ")}"

        AppLogger.log(
            TAG, "ApplicationError event.\n" +
                "page url: $pageUrl\n" +
                "previous page url: $previousPageUrl\n" +
                "page type: $pageType\n" +
                "error message: $errorMessage"
        )

        AmpliProvider.getInstance().track(
            event = ApplicationErrorEvent(
                siteName = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                pageDomain = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                contentRef = ArticleAnalytics.getUrlString(pageUrl),
                prevHost = previousPageUrl?.host.orEmpty(),
                prevPath = previousPageUrl?.toString().orEmpty(),
                pageSiteSection = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                errorMessage = errorMessage,
                pageType = pageType,
                pageSiteLevel2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                pageSiteLevel3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                pageSiteLevel4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                pageSiteLevel5 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }
}
