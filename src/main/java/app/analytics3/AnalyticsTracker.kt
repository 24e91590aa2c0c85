/*
 * Turns domain Event objects into typed tracking payloads and hands each one to the AmpliProvider
 * singleton, while keeping a small navigation state between calls. Callers run init first and then
 * post events through trackEvent, which defers to dispatchEvent on the main looper, and
 * dispatchEvent picks a track method by event subtype. The page-view handlers (home, section,
 * article and login view) move currentPageUrl into previousPageUrl and parse the new URL. Every
 * other track method except trackIdentify reads that pair, plus pageType, to fill the page,
 * referrer, section and subsection fields. trackArticleView remembers the last article and the
 * wall handlers remember the last wall; registration, subscription and newsletter events report
 * both. All of this state lives in plain fields with no locking, so the order in which events are
 * posted decides what each payload reports.
 */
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
import app.analytics5.PaywallHitEvent
import app.analytics5.RegwallHitEvent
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

object AnalyticsTracker {

    /**
     * Last article passed to trackArticleView, stored whether or not that view was sent.
     * Registration, subscription and newsletter payloads take their article fields from it. It is
     * null until the first article view, and those fields then fall back to empty strings or to
     * whatever the ArticleAnalytics helpers return for a null article.
     */
    private var currentArticle: ArticleModel? = null
    /**
     * Type, name and reason of the most recent pay-wall or reg-wall encounter. They are written
     * after that encounter is tracked and are read as the lastWall fields of later registration,
     * subscription and newsletter events. All three start as null.
     */
    private var wallType: String? = null
    private var wallName: String? = null
    private var wallReason: String? = null

    /**
     * Log tag passed to AppLogger for every message written by this object.
     */
    private const val TAG = "AMPLI_LOGS"
    private const val USE_CONTROL_PLAN = "internal"
    /**
     * Referrer for outgoing payloads. Each page-view handler copies currentPageUrl here before
     * replacing it. After views of page A and then page B, currentPageUrl is B and previousPageUrl
     * is A. Non-page events leave both fields untouched.
     */
    private var previousPageUrl: Uri? = null
    /**
     * Parsed URL of the page being viewed. It is null when no page event has arrived yet or when
     * the last one carried an empty url, and the ArticleAnalytics helpers receive it as a nullable
     * Uri.
     */
    private var currentPageUrl: Uri? = null
    /**
     * Formats article publish times for payloads. Values are read as epoch milliseconds through
     * Date(Long), and the trailing Z renders the zone as a numeric offset such as -0500 in the
     * device's default time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")

    /**
     * SITE_TYPE and PLATFORM are joined with a fixed middle part into the appId that every tracked
     * payload carries, so the id ends in app_android.
     */
    private const val SITE_TYPE = "tgam"
    private const val PLATFORM = "android"

    /**
     * Sent as the environment field of the tracked payloads. It stays "dev" until init maps the
     * real environment.
     */
    private var environmentName: String = "dev"
    private var baseArticlesUrl: String = ""
    /**
     * Page type reported by every tracked payload. It is set by PageViewEvent, ArticleViewEvent
     * and AccountLoginViewEvent. Direct HomePageViewEvent and SectionViewEvent dispatches keep the
     * previous value, and the value is "section" before any of those events arrive.
     */
    private var pageType = "section"

    /**
     * Must run before events are dispatched, because it initializes the shared AmpliProvider.
     * Until it runs, environmentName keeps its "dev" default. The base articles URL is stored
     * first, then the environment name is mapped, then the provider is initialized.
     */
    fun init(context: Context, currentEnvironment: AppEnvironment, baseArticlesUrl: String) {
        this.baseArticlesUrl = baseArticlesUrl
        val isProd = currentEnvironment is AppEnvironment.ReleaseEnvironment
        // This when is used as an expression without an else branch. It compiles only because
        // these three subtypes cover AppEnvironment, so a new environment subtype has to be added
        // here.
        environmentName = when (currentEnvironment) {
            is AppEnvironment.ReleaseEnvironment -> "prod"
            is AppEnvironment.StageEnvironment -> "stg"
            is AppEnvironment.DebugEnvironment -> "dev"
        }
        // Only ReleaseEnvironment selects the PROD app info. Stage and debug builds both
        // initialize with DEV, while still sending "stg" or "dev" as their environment name.
        if (isProd) {
            AmpliProvider.getInstance().init(context, TrackingContext(AmpliClient.AppInfo.PROD))
        } else {
            AmpliProvider.getInstance().init(context, TrackingContext(AmpliClient.AppInfo.DEV))
        }
    }

    // Events are always dispatched on the main thread.
    fun trackEvent(event: Event) {
        // A new main-looper Handler is made for each call. Because the work is posted,
        // dispatchEvent runs after trackEvent returns. Events posted from one thread keep their
        // order in the main queue, which matters because page views change the state that later
        // events read.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            dispatchEvent(event)
        }
    }

    /**
     * Delegates to the provider on the caller's thread. Events posted by trackEvent that are still
     * waiting in the main queue have not reached the provider yet, so this call does not cover
     * them.
     */
    fun flush() {
        AmpliProvider.getInstance().flush()
    }

    /**
     * Maps a numeric push-permission status to the label sent as appPushStatus. 1 gives
     * "authorized", -1 gives "denied", and 0 or any other value, such as 7, gives
     * "not-determined".
     */
    fun pushStatusName(pushStatus: Int): String {
        return when (pushStatus) {
            1 -> "authorized"
            -1 -> "denied"
            0 -> "not-determined"
            else -> "not-determined"
        }
    }

    /**
     * Routes an event to its track method by subtype and runs on the caller's thread; trackEvent
     * is the entry point that moves this work onto the main thread. Subtypes not listed fall to
     * the empty else branch and are dropped without a log. RegistrationEvent and SubscriptionEvent
     * are handed to trackIdentify further down, so they are IdentifyEvent subtypes. Their branches
     * must stay above the IdentifyEvent branch, or those events would match it first and get only
     * an identify update.
     */
    fun dispatchEvent(event: Event) {
        when (event) {
            is Event.RegistrationEvent -> trackRegistration(event)
            is Event.SubscriptionEvent -> trackSubscription(event)
            is Event.IdentifyEvent -> trackIdentify(event)
            is Event.PageViewEvent -> {
                AppLogger.log(TAG, "PageViewEvent event. page: ${event.title}")
                // pageType is taken from the generic page view before routing, so the home or
                // section payload built below reports it.
                pageType = event.pageType
                // The title must match exactly, including case. "Home" and "Homepage" go to the
                // home-page payload, while "home" or "Home Page" is tracked as a section view.
                if (event.title == "Homepage" || event.title == "Home") {
                    val homePageViewEvent = Event.HomePageViewEvent(
                        event.userId,
                        event.url,
                        event.title
                    )
                    trackHomePageView(homePageViewEvent)
                } else {
                    // The section event receives pageData and contentData from the page view; the
                    // home event above is built without them.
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
                // Only link events whose type is LinkClickEvent are tracked, and other link types
                // produce nothing. The rebuilt event carries the same five values as the incoming
                // one.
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

    /**
     * User id from the provider's current session, or null when the provider has no session.
     */
    val sessionUserId: String?
        get() = AmpliProvider.getInstance().getUserSession()?.getUserId()

    /**
     * With no session, the ?. chain yields null, and Kotlin's toString on a nullable value returns
     * the four-letter text "null" instead of throwing. A present profile id is returned through
     * its own toString.
     */
    fun getSessionId(): String {
        return AmpliProvider.getInstance().getUserSession()?.getProfileId().toString()
    }

    /**
     * Sends a user-profile update keyed by userSession.id, with several properties derived through
     * ArticleAnalytics: traffic source from the subscription provider, device type from isTablet,
     * expiry from the session, and the time-zone id. pushStatus goes through pushStatusName,
     * deviceOs is always "Android", and buildCode becomes appBuild as text. This method neither
     * reads nor changes the navigation state.
     */
    fun trackIdentify(event: Event.IdentifyEvent) {
        // The log lists only part of what is sent below. The watchlist size, new-visitor flag,
        // ssvcs, subscription name, wall counters and postal code are sent but not logged.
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

        // testIds becomes an array through toTypedArray only when it is present; a null list is
        // sent as null.
        AmpliProvider.getInstance().identify(
            userId = event.userSession.id,
            identify = IdentifyEvent(
                accountType = event.userSession.accountTypeForAmpli(),
                appBookmarks = event.bookmarksCount,
                appBuild = event.buildCode.toString(),
                appDarkMode = event.isAppDarkMode,
                appPushStatus = pushStatusName(event.pushStatus),
                appSubscriptionType = ArticleAnalytics.getTrafficSource(event.userSession.subscriptionProvider),
                appVoiceOver = event.isTalkbackEnabled,
                appVersion = event.buildName,
                articleCreditsRemaining = event.articleCreditsRemaining,
                articleCreditsUsed = event.articleCreditsUsed,
                appWatchlists = event.watchlistSize,
                deviceCategory = ArticleAnalytics.getDeviceType(event.isTablet),
                deviceOs = "Android",
                newVisitor = event.isUserNew,
                testId = event.testIds?.toTypedArray(),
                ssvcValue = event.userSession.ssvcs,
                subscriptionEndDate = ArticleAnalytics.getSubscriptionExpiry(event.userSession),
                subscriptionName = event.subscriptionName,
                wallDaysSinceLastVisit = event.daysSinceLastVisit,
                wallTimezone = ArticleAnalytics.getTimeZoneId(),
                wallVisitCount = event.wallVisitCount,
                zipcode = event.userSession.postalCode
            )
        )
    }

    /**
     * Builds the play payload from the article in the event plus the current navigation state. The
     * page, referrer, section and subsection fields come from currentPageUrl and previousPageUrl,
     * not from the article's own URL. The pause and complete handlers below build the same set of
     * fields.
     */
    fun trackAudioPlay(event: Event.AudioPlayEvent) {
        // The current page is read once into a local, so all the fields below describe the same
        // Uri.
        val pageUrl = currentPageUrl
        // Path segments feed pageName and the section fields. Index 0 becomes section and indices
        // 1 to 4 become subsection1 to subsection4. Any segment from index 5 onward appears only
        // inside pageName.
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        // Segments are joined with colons before normalizeTag, so segments a, b and c give "a:b:c"
        // as the input to normalizeTag.
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        // The log shows only the media values and the page type; the page URL and article fields
        // built below are not logged.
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

        // Play is the only audio event that clamps mediaDurationSeconds. A duration of -1.0 or 0.0
        // is sent as 0.0, and so is NaN, because NaN > 0.0 is false. A missing title or id becomes
        // an empty string, while mediaContentId passes the id through and may be null. mediaPlayer
        // is the fixed label "exoPlayer".
        AmpliProvider.getInstance().track(
            event = AudioPlayEvent(
                appId = "${SITE_TYPE}:telravex:app_${PLATFORM}",
                articleHeadline = event.article.title.orEmpty(),
                articleId = event.article.id.orEmpty(),
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                canonicalUrl = ArticleAnalytics.getUrlString(pageUrl),
                referrerHost = previousPageUrl?.host.orEmpty(),
                referrerUrl = previousPageUrl?.toString().orEmpty(),
                section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                articleByline = ArticleAnalytics.getContentAuthors(event.article),
                articleColour = ArticleAnalytics.getAccessColor(event.article.accessLevel),
                articleContentSize = ArticleAnalytics.countWords(event.article),
                articleContentType = event.article.omniture?.contentType,
                articleCreditLine = ArticleAnalytics.getContentSourcesText(event.article),
                articleKeywords = ArticleAnalytics.getKeywords(event.article),
                articlePublishDate = event.article.published?.let { dateFormat.format(Date(it.toLong())) },
                articleTags = event.article.tags?.toTypedArray(),
                isMute = event.isMute,
                pageType = pageType,
                subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
                mediaContentId = event.article.id,
                mediaDurationSeconds = if (event.mediaDurationSeconds > 0.0) event.mediaDurationSeconds else 0.0,
                mediaElapsedSeconds = event.mediaElapsedSeconds,
                mediaFeatureType = event.mediaFeatureType,
                mediaPlaybackSpeed = event.mediaPlaybackSpeed,
                mediaPlayer = "exoPlayer",
            )
        )
    }

    /**
     * Sends the same fields as the play payload, but mediaDurationSeconds is passed through as
     * given, so a negative or NaN duration is sent unchanged.
     */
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

        // referrerHost and referrerUrl fall back to empty strings when no earlier page exists, for
        // example when no page view has been recorded since launch.
        AmpliProvider.getInstance().track(
            event = AudioPauseEvent(
                appId = "${SITE_TYPE}:telravex:app_${PLATFORM}",
                articleHeadline = event.article.title.orEmpty(),
                articleId = event.article.id.orEmpty(),
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                canonicalUrl = ArticleAnalytics.getUrlString(pageUrl),
                referrerHost = previousPageUrl?.host.orEmpty(),
                referrerUrl = previousPageUrl?.toString().orEmpty(),
                section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                articleByline = ArticleAnalytics.getContentAuthors(event.article),
                articleColour = ArticleAnalytics.getAccessColor(event.article.accessLevel),
                articleContentSize = ArticleAnalytics.countWords(event.article),
                articleContentType = event.article.omniture?.contentType,
                articleCreditline = ArticleAnalytics.getContentSourcesText(event.article),
                articleKeywords = ArticleAnalytics.getKeywords(event.article),
                articlePublishDate = event.article.published?.let { dateFormat.format(Date(it.toLong())) },
                articleTags = event.article.tags?.toTypedArray(),
                isMute = event.isMute,
                pageType = pageType,
                subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
                mediaContentId = event.article.id,
                mediaDurationSeconds = event.mediaDurationSeconds,
                mediaElapsedSeconds = event.mediaElapsedSeconds,
                mediaFeatureType = event.mediaFeatureType,
                mediaPlaybackSpeed = event.mediaPlaybackSpeed,
                mediaPlayer = "exoPlayer",
            )
        )
    }

    /**
     * Completion payload with the same shape as pause. Completion differs only in the event class
     * sent to the provider and in the log label.
     */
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

        // articlePublishDate is null when the article has no published value; otherwise the shared
        // dateFormat formats it.
        AmpliProvider.getInstance().track(
            event = AudioCompleteEvent(
                appId = "${SITE_TYPE}:telravex:app_${PLATFORM}",
                articleHeadline = event.article.title.orEmpty(),
                articleId = event.article.id.orEmpty(),
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                canonicalUrl = ArticleAnalytics.getUrlString(pageUrl),
                referrerHost = previousPageUrl?.host.orEmpty(),
                referrerUrl = previousPageUrl?.toString().orEmpty(),
                section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                articleByline = ArticleAnalytics.getContentAuthors(event.article),
                articleColour = ArticleAnalytics.getAccessColor(event.article.accessLevel),
                articleContentSize = ArticleAnalytics.countWords(event.article),
                articleContentType = event.article.omniture?.contentType,
                articleCreditline = ArticleAnalytics.getContentSourcesText(event.article),
                articleKeywords = ArticleAnalytics.getKeywords(event.article),
                articlePublishDate = event.article.published?.let { dateFormat.format(Date(it.toLong())) },
                articleTags = event.article.tags?.toTypedArray(),
                isMute = event.isMute,
                pageType = pageType,
                subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
                mediaContentId = event.article.id,
                mediaDurationSeconds = event.mediaDurationSeconds,
                mediaElapsedSeconds = event.mediaElapsedSeconds,
                mediaFeatureType = event.mediaFeatureType,
                mediaPlaybackSpeed = event.mediaPlaybackSpeed,
                mediaPlayer = "exoPlayer",
            )
        )
    }

    /**
     * Records a home-page view by shifting the navigation state and then sending a payload whose
     * page fields come from the new URL. pageType is not set here. It keeps the value from the
     * PageViewEvent that routed here, or, when this handler is dispatched directly, the value from
     * the last event that set it.
     */
    fun trackHomePageView(event: Event.HomePageViewEvent) {
        // Order matters here: the old current page must be saved as the referrer before it is
        // overwritten. After this call, every later non-page event reports this page until the
        // next page view.
        previousPageUrl = currentPageUrl
        // An empty url clears the current page to null instead of parsing an empty Uri. The page
        // fields of this event and of later ones then come from the helpers' handling of null.
        currentPageUrl = if (event.url.isEmpty()) {
            null
        } else Uri.parse(event.url)
        // Derived from the new URL, so the payload describes the page just entered, while the
        // referrer fields read the page just left.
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

        // The home payload carries page fields only. It has no article fields and does not touch
        // currentArticle.
        AmpliProvider.getInstance().track(
            event = HomepageViewEvent(
                appId = "${SITE_TYPE}:telravex:app_${PLATFORM}",
                pageUrl = ArticleAnalytics.getUrlString(currentPageUrl),
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(currentPageUrl),
                pageName = normalizedPageName,
                pagePath = ArticleAnalytics.getPath(currentPageUrl),
                canonicalUrl = ArticleAnalytics.getUrlString(currentPageUrl),
                referrerHost = previousPageUrl?.host.orEmpty(),
                referrerUrl = previousPageUrl?.toString().orEmpty(),
                section = ArticleAnalytics.getSegmentOrNull(pathSegments, 0).orEmpty(),
                pageType = pageType,
                subsection1 = ArticleAnalytics.getSegmentOrNull(pathSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pathSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pathSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pathSegments, 4),
            )
        )
    }

    /**
     * Performs the same state shift as trackHomePageView and also keeps the existing pageType. The
     * event's title and user id appear only in the log.
     */
    fun trackSectionView(event: Event.SectionViewEvent) {
        previousPageUrl = currentPageUrl
        // An empty url gives a null current page, as in the home handler.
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

        // Computed once and used for both pageUrl and canonicalUrl, so the two are always equal in
        // section payloads.
        val currentPageUrlString = ArticleAnalytics.getUrlString(currentPageUrl)

        AmpliProvider.getInstance().track(
            event = SectionViewEvent(
                appId = "${SITE_TYPE}:telravex:app_${PLATFORM}",
                pageUrl = currentPageUrlString,
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(currentPageUrl),
                pageName = normalizedPageName,
                pagePath = ArticleAnalytics.getPath(currentPageUrl),
                canonicalUrl = currentPageUrlString,
                referrerHost = previousPageUrl?.host.orEmpty(),
                referrerUrl = previousPageUrl?.toString().orEmpty(),
                section = ArticleAnalytics.getSegmentOrNull(pathSegments, 0).orEmpty(),
                pageType = pageType,
                subsection1 = ArticleAnalytics.getSegmentOrNull(pathSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pathSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pathSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pathSegments, 4),
            )
        )
    }

    /**
     * Records an article view. The navigation state and pageType are updated, and currentArticle
     * is replaced, whether or not the payload is sent. An article opened with mustBeSent set to
     * false therefore still becomes the referrer and the last article for later events.
     */
    fun trackArticleView(event: Event.ArticleViewEvent) {
        previousPageUrl = currentPageUrl
        currentPageUrl = if (event.url.isEmpty()) {
            null
        } else Uri.parse(event.url)
        // Unlike the home and section handlers, the article view sets pageType itself before
        // building the payload.
        pageType = event.pageType
        val pathSegments = ArticleAnalytics.getPathSegments(currentPageUrl)
        val normalizedPageName =
            ArticleAnalytics.normalizeTag(pathSegments.joinToString(":"))

        // The log runs before currentArticle is replaced, so "previous article url" shows the
        // article seen before this one.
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

        // This flag alone decides whether an ArticleViewEvent payload is sent; everything else in
        // this method runs either way.
        if (event.mustBeSent) {
            AmpliProvider.getInstance().track(
                event = ArticleViewEvent(
                    appId = "${SITE_TYPE}:telravex:app_${PLATFORM}",
                    articleHeadline = event.article.title.orEmpty(),
                    articleId = event.article.id.orEmpty(),
                    pageUrl = ArticleAnalytics.getUrlString(currentPageUrl),
                    environment = environmentName,
                    hostName = ArticleAnalytics.getHost(currentPageUrl),
                    pageName = normalizedPageName,
                    pagePath = ArticleAnalytics.getPath(currentPageUrl),
                    canonicalUrl = ArticleAnalytics.getUrlString(currentPageUrl),
                    referrerHost = previousPageUrl?.host.orEmpty(),
                    referrerUrl = previousPageUrl?.toString().orEmpty(),
                    section = ArticleAnalytics.getSegmentOrNull(pathSegments, 0).orEmpty(),
                    articleByline = ArticleAnalytics.getContentAuthors(event.article),
                    articleColour = ArticleAnalytics.getAccessColor(event.article.accessLevel),
                    articleContentSize = ArticleAnalytics.countWords(event.article),
                    articleCreditline = ArticleAnalytics.getContentSourcesText(event.article),
                    articleKeywords = ArticleAnalytics.getKeywords(event.article),
                    articlePublishDate = event.article.published?.let { dateFormat.format(Date(it.toLong())) },
                    pageType = pageType,
                    subsection1 = ArticleAnalytics.getSegmentOrNull(pathSegments, 1),
                    subsection2 = ArticleAnalytics.getSegmentOrNull(pathSegments, 2),
                    subsection3 = ArticleAnalytics.getSegmentOrNull(pathSegments, 3),
                    subsection4 = ArticleAnalytics.getSegmentOrNull(pathSegments, 4),
                )
            )
        }

        // Set last, after the log and the payload have used the previous value, so that later
        // registration, subscription and newsletter events report this article.
        currentArticle = event.article
    }

    /**
     * A link click may have no article. Every article field uses null-tolerant access or a helper
     * that takes a nullable article, so a click with no article sends an empty headline and id.
     * The page fields describe the page where the click happened, taken from currentPageUrl. The
     * click target goes into click_target_url and does not move the navigation state.
     */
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

        // Shared by pageUrl and canonicalUrl, as in the section payload.
        val currentPageUrlString = ArticleAnalytics.getUrlString(pageUrl)

        // clickFeature and clickLabel are lowercased with the device's default locale, so the
        // result can depend on that locale: under a Turkish locale, "ID" becomes "ıd" with a
        // dotless i. article_creditline joins getContentSources with commas rather than using
        // getContentSourcesText.
        AmpliProvider.getInstance().track(
            event = LinkClickEvent(
                appId = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = currentPageUrlString,
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                canonicalUrl = currentPageUrlString,
                referrerHost = previousPageUrl?.host.orEmpty(),
                referrerUrl = previousPageUrl?.toString().orEmpty(),
                section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                article_byline = ArticleAnalytics.getContentAuthors(event.article),
                article_colour = ArticleAnalytics.getAccessColor(event.article?.accessLevel),
                article_content_size = ArticleAnalytics.countWords(event.article),
                article_creditline = ArticleAnalytics.getContentSources(event.article).joinToString(","),
                article_headline = event.article?.title ?: "",
                article_id = event.article?.id ?: "",
                article_keywords = ArticleAnalytics.getKeywords(event.article),
                article_publish_date = event.article?.published?.let { dateFormat.format(Date(it.toLong())) },
                click_feature = event.clickData?.clickFeature?.lowercase(Locale.getDefault()).orEmpty(),
                click_label = event.clickData?.clickLabel?.lowercase(Locale.getDefault()).orEmpty(),
                click_target_url = event.clickData?.clickTargetUrl.orEmpty(),
                card_type = event.clickData?.cardType.orEmpty(),
                card_style = event.clickData?.cardStyle.orEmpty(),
                page_type = pageType,
                subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
                click_article_id = event.clickData?.clickArticleId.orEmpty(),
            )
        )
    }

    /**
     * Button clicks send the same page fields as link clicks, under camel-case property names, and
     * without card type or card style.
     */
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

        // clickFeature is lowercased with Locale.ROOT and clickLabel with Kotlin's lowercase(),
        // which is also locale-invariant. Unlike link clicks, these two values do not depend on
        // the device locale, so "ID" becomes "id" everywhere.
        AmpliProvider.getInstance().track(
            event = ButtonClickEvent(
                appId = "${SITE_TYPE}:telravex:app_$PLATFORM",
                articleHeadline = event.article?.title.orEmpty(),
                articleId = event.article?.id.orEmpty(),
                pageUrl = currentPageUrlString,
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                canonicalUrl = currentPageUrlString,
                referrerHost = previousPageUrl?.host.orEmpty(),
                referrerUrl = previousPageUrl?.toString().orEmpty(),
                section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                articleByline = ArticleAnalytics.getContentAuthors(event.article),
                articleColour = ArticleAnalytics.getAccessColor(event.article?.accessLevel),
                articleContentSize = ArticleAnalytics.countWords(event.article),
                articleCreditLine = ArticleAnalytics.getContentSources(event.article).joinToString(","),
                articleKeywords = ArticleAnalytics.getKeywords(event.article),
                articlePublishDate = event.article?.published?.let { dateFormat.format(Date(it.toLong())) },
                clickFeature = event.clickData?.clickFeature?.lowercase(Locale.ROOT).orEmpty(),
                clickLabel = event.clickData?.clickLabel?.lowercase().orEmpty(),
                clickTargetUrl = event.clickData?.clickTargetUrl.orEmpty(),
                clickArticleId = event.clickData?.clickArticleId.orEmpty(),
                pageType = pageType,
                subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
            )
        )
    }

    // Only updates the navigation state; nothing is sent.
    fun updateLoginViewState(event: Event.AccountLoginViewEvent) {
        // pageType is replaced before the URL shift. The next login, interaction or other non-page
        // event therefore reports this screen's type and URL, with the previous page as the
        // referrer.
        pageType = event.pageType
        previousPageUrl = currentPageUrl
        currentPageUrl = if (event.url.isEmpty()) {
            null
        } else Uri.parse(event.url)
    }

    /**
     * Logout takes no event data. The payload is built entirely from the navigation state, so it
     * describes whichever page a page-view handler recorded last.
     */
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
                appId = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = currentPageUrlString,
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                canonicalUrl = currentPageUrlString,
                referrerHost = previousPageUrl?.host.orEmpty(),
                referrerUrl = previousPageUrl?.toString().orEmpty(),
                section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                pageType = pageType,
                subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    /**
     * Pay-wall payload, with page fields from the navigation state and article fields from the
     * optional article on the event. wallName is sent as an empty string when null, while
     * wallType, wallReason and wallTraceId are passed as they are and may be null.
     */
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

        AmpliProvider.getInstance().track(event = PaywallHitEvent(
            appId = "${SITE_TYPE}:telravex:app_$PLATFORM",
            articleHeadline = event.article?.title.orEmpty(),
            articleId = event.article?.id.orEmpty(),
            pageUrl = ArticleAnalytics.getUrlString(pageUrl),
            environment = environmentName,
            hostName = ArticleAnalytics.getHost(pageUrl),
            pageName = pageName,
            pagePath = ArticleAnalytics.getPath(pageUrl),
            canonicalUrl = ArticleAnalytics.getUrlString(pageUrl),
            referrerHost = previousPageUrl?.host.orEmpty(),
            referrerUrl = previousPageUrl?.toString().orEmpty(),
            section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
            wallName = event.wallName.orEmpty(),
            articleByline = ArticleAnalytics.getContentAuthors(event.article),
            articleColour = ArticleAnalytics.getAccessColor(event.article?.accessLevel),
            articleContentSize = ArticleAnalytics.countWords(event.article),
            articleCreditline = ArticleAnalytics.getContentSourcesText(event.article),
            articleKeywords = ArticleAnalytics.getKeywords(event.article),
            articlePublishDate = event.article?.published?.let { dateFormat.format(Date(it.toLong())) },
            pageType = pageType,
            subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
            subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
            subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
            subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
            wallReason = event.wallReason,
            wallTraceId = event.wallTraceId,
            wallType = event.wallType,
        ))
        // Stored after the encounter is sent. Registration, subscription and newsletter events
        // sent afterwards report the last wall seen, and nothing here clears it. Nulls are stored
        // as null even though wallName was sent as an empty string.
        wallType = event.wallType
        wallName = event.wallName
        wallReason = event.wallReason
    }

    /**
     * The reg-wall payload differs from the pay-wall one in that wallType and wallReason are also
     * turned into empty strings when null. Only wallTraceId is passed through as given.
     */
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

        AmpliProvider.getInstance().track(event = RegwallHitEvent(
            appId = "${SITE_TYPE}:telravex:app_$PLATFORM",
            pageUrl = ArticleAnalytics.getUrlString(pageUrl),
            environment = environmentName,
            hostName = ArticleAnalytics.getHost(pageUrl),
            pageName = pageName,
            pagePath = ArticleAnalytics.getPath(pageUrl),
            canonicalUrl = ArticleAnalytics.getUrlString(pageUrl),
            referrerHost = previousPageUrl?.host.orEmpty(),
            referrerUrl = previousPageUrl?.toString().orEmpty(),
            section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
            wallName = event.wallName.orEmpty(),
            wallType = event.wallType.orEmpty(),
            articleByline = ArticleAnalytics.getContentAuthors(event.article),
            articleColour = ArticleAnalytics.getAccessColor(event.article?.accessLevel),
            articleContentSize = ArticleAnalytics.countWords(event.article),
            articleCreditline = ArticleAnalytics.getContentSourcesText(event.article),
            articleHeadline = event.article?.title.orEmpty(),
            articleId = event.article?.id.orEmpty(),
            articleKeywords = ArticleAnalytics.getKeywords(event.article),
            articlePublishDate = event.article?.published?.let { dateFormat.format(Date(it.toLong())) },
            pageType = pageType,
            subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
            subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
            subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
            subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
            wallReason = event.wallReason.orEmpty(),
            wallTraceId = event.wallTraceId,
        ))
        // As for the pay wall. Nulls are stored as null here even though wallName, wallType and
        // wallReason were sent as empty strings.
        wallType = event.wallType
        wallName = event.wallName
        wallReason = event.wallReason
    }

    /**
     * accountAction is the fixed text "registration initiated" for every interaction event; the
     * remaining fields come from the navigation state.
     */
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

        AmpliProvider.getInstance().track(
            event = AccountInteractionEvent(
                appId = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                canonicalUrl = ArticleAnalytics.getUrlString(pageUrl),
                referrerHost = previousPageUrl?.host.orEmpty(),
                referrerUrl = previousPageUrl?.toString().orEmpty(),
                section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                accountAction = "registration initiated",
                pageType = pageType,
                subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    /**
     * Unlike the interaction payload, the login payload includes the provider from the event as
     * accountLoginProvider.
     */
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
                accountLoginProvider = event.loginProvider,
                appId = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                canonicalUrl = ArticleAnalytics.getUrlString(pageUrl),
                referrerHost = previousPageUrl?.host.orEmpty(),
                referrerUrl = previousPageUrl?.toString().orEmpty(),
                section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                pageType = pageType,
                subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    /**
     * Sends two things in order: an identify update for the user, since the event is an
     * IdentifyEvent subtype, and then a registration payload. That payload carries the fixed
     * provider "in-house" and the last article and last wall from shared state.
     */
    fun trackRegistration(event: Event.RegistrationEvent) {
        trackIdentify(event)

        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        // Logs only daysSinceLastVisit; trackIdentify above already logged the other identify
        // values.
        AppLogger.log(TAG, "Identify. days since last visit: ${event.daysSinceLastVisit}")

        // The referrer fields here pass previousPageUrl through getHost and getUrlString instead
        // of the ?.host.orEmpty() pattern used elsewhere. Their value for a missing referrer is
        // whatever those helpers return for null.
        AmpliProvider.getInstance().track(
            event = AccountRegistrationEvent(
                accountLoginProvider = "in-house",
                appId = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                canonicalUrl = ArticleAnalytics.getUrlString(pageUrl),
                referrerHost = ArticleAnalytics.getHost(previousPageUrl),
                referrerUrl = ArticleAnalytics.getUrlString(previousPageUrl),
                section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                lastArticleByline = ArticleAnalytics.getContentAuthors(currentArticle),
                lastArticleColour = ArticleAnalytics.getAccessColor(currentArticle?.accessLevel),
                lastArticleCreditLine = ArticleAnalytics.getContentSourcesText(currentArticle),
                lastArticleHeadline = currentArticle?.title.orEmpty(),
                lastArticleId = currentArticle?.id.orEmpty(),
                lastArticleKeywords = ArticleAnalytics.getKeywords(currentArticle),
                lastWallName = wallName,
                lastWallType = wallType,
                lastWallReason = wallReason,
                pageType = pageType,
                subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
            )
        )
    }

    /**
     * Follows the same two-step sequence as registration: an identify update first, then a
     * subscription payload carrying the last article and last wall from shared state.
     */
    fun trackSubscription(event: Event.SubscriptionEvent) {
        // Runs before the payload is built, so the identify update is handed to the provider
        // before the subscription event.
        trackIdentify(event)

        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        AppLogger.log(TAG, "Identify. days since last visit: ${event.daysSinceLastVisit}")

        // Payment method and type are constant values, not taken from the event.
        AmpliProvider.getInstance().track(
            event = AccountSubscriptionEvent(
                appId = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                canonicalUrl = ArticleAnalytics.getUrlString(pageUrl),
                referrerHost = previousPageUrl?.host.orEmpty(),
                referrerUrl = previousPageUrl?.toString().orEmpty(),
                section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                lastArticleByline = ArticleAnalytics.getContentAuthors(currentArticle),
                lastArticleColour = ArticleAnalytics.getAccessColor(currentArticle?.accessLevel),
                lastArticleCreditLine = ArticleAnalytics.getContentSourcesText(currentArticle),
                lastArticleHeadline = currentArticle?.title.orEmpty(),
                lastArticleId = currentArticle?.id.orEmpty(),
                lastArticleKeywords = ArticleAnalytics.getKeywords(currentArticle),
                lastWallName = wallName,
                lastWallType = wallType,
                lastWallReason = wallReason,
                pageType = pageType,
                subscriptionPaymentMethod = "GOOGLE",
                subscriptionType = "digital",
                subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
            )
        )
    }

    /**
     * Newsletter sign-up fills its article fields from currentArticle, using names without the
     * last prefix that the other events use. The stored wall fills lastWall, and the newsletter
     * name, frequency and widget text come from the event.
     */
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

        AmpliProvider.getInstance().track(
            event = NewsletterSignupEvent(
                appId = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                canonicalUrl = ArticleAnalytics.getUrlString(pageUrl),
                referrerHost = previousPageUrl?.host.orEmpty(),
                referrerUrl = previousPageUrl?.toString().orEmpty(),
                section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                articleByline = ArticleAnalytics.getContentAuthors(currentArticle),
                articleColour = ArticleAnalytics.getAccessColor(currentArticle?.accessLevel),
                articleCreditline = ArticleAnalytics.getContentSourcesText(currentArticle),
                articleHeadline = currentArticle?.title.orEmpty(),
                articleId = currentArticle?.id.orEmpty(),
                articleKeywords = ArticleAnalytics.getKeywords(currentArticle),
                lastWallName = wallName,
                lastWallType = wallType,
                lastWallReason = wallReason,
                pageType = pageType,
                newsletterName = event.newsletterName,
                newsletterFrequency = event.newsletterFrequency,
                newsletterWidgetText = event.newsletterWidgetText,
                subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
            )
        )
    }

    /**
     * Unsubscribe reports the same shared article and wall state as sign-up, but under lastArticle
     * names, with the newsletter details taken from the event.
     */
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
                appId = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(pageUrl),
                newsletterName = event.newsletterName,
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                canonicalUrl = ArticleAnalytics.getUrlString(pageUrl),
                referrerHost = previousPageUrl?.host.orEmpty(),
                referrerUrl = previousPageUrl?.toString().orEmpty(),
                section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                lastArticleByline = ArticleAnalytics.getContentAuthors(currentArticle),
                lastArticleColour = ArticleAnalytics.getAccessColor(currentArticle?.accessLevel),
                lastArticleCreditLine = ArticleAnalytics.getContentSourcesText(currentArticle),
                lastArticleHeadline = currentArticle?.title.orEmpty(),
                lastArticleId = currentArticle?.id.orEmpty(),
                lastArticleKeywords = ArticleAnalytics.getKeywords(currentArticle),
                lastWallName = wallName,
                lastWallType = wallType,
                lastWallReason = wallReason,
                pageType = pageType,
                newsletterFrequency = event.newsletterFrequency,
                newsletterWidgetText = event.newsletterWidgetText,
                subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4),
            )
        )
    }

    /**
     * The result count and the search terms are passed through unchanged. The page fields describe
     * the page where the search happened.
     */
    fun trackSiteSearch(event: Event.SiteSearchEvent) {
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))

        // contentToString prints the elements of the terms array, for example [budget, tax],
        // rather than the array's identity hash.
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
                appId = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                canonicalUrl = ArticleAnalytics.getUrlString(pageUrl),
                referrerHost = previousPageUrl?.host.orEmpty(),
                referrerUrl = previousPageUrl?.toString().orEmpty(),
                section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                siteSearchResults = event.searchResultSize,
                siteSearchTerms = event.siteSearchTerms,
                pageType = pageType,
                subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    /**
     * Install takes no event data. If it arrives before any page view, currentPageUrl and
     * previousPageUrl are both null. The page fields then come from the helpers' handling of null,
     * and the referrer fields are empty strings.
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
                appId = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                canonicalUrl = ArticleAnalytics.getUrlString(pageUrl),
                referrerHost = previousPageUrl?.host.orEmpty(),
                referrerUrl = previousPageUrl?.toString().orEmpty(),
                section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                pageType = pageType,
                subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }

    /**
     * Error payload whose appError text combines the source and the message. The page fields place
     * the error on the last recorded page.
     */
    fun trackApplicationError(event: Event.ApplicationErrorEvent) {
        val pageUrl = currentPageUrl
        val pageSegments = ArticleAnalytics.getPathSegments(pageUrl)
        val pageName = ArticleAnalytics.normalizeTag(pageSegments.joinToString(":"))
        // Newlines become spaces so the message stays on one line: source "Sync" with message
        // "timeout\nretry" gives "[Sync] timeout retry". Carriage returns are left as they are.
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
                appId = "${SITE_TYPE}:telravex:app_$PLATFORM",
                pageUrl = ArticleAnalytics.getUrlString(pageUrl),
                environment = environmentName,
                hostName = ArticleAnalytics.getHost(pageUrl),
                pageName = pageName,
                pagePath = ArticleAnalytics.getPath(pageUrl),
                canonicalUrl = ArticleAnalytics.getUrlString(pageUrl),
                referrerHost = previousPageUrl?.host.orEmpty(),
                referrerUrl = previousPageUrl?.toString().orEmpty(),
                section = ArticleAnalytics.getSegmentOrNull(pageSegments, 0).orEmpty(),
                appError = errorMessage,
                pageType = pageType,
                subsection1 = ArticleAnalytics.getSegmentOrNull(pageSegments, 1),
                subsection2 = ArticleAnalytics.getSegmentOrNull(pageSegments, 2),
                subsection3 = ArticleAnalytics.getSegmentOrNull(pageSegments, 3),
                subsection4 = ArticleAnalytics.getSegmentOrNull(pageSegments, 4)
            )
        )
    }
}
