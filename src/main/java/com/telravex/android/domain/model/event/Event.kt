/*
 * Defines the closed set of event values the app builds and passes on: page views, audio playback,
 * newsletter, account and click actions, paywall and registration wall encounters, errors,
 * searches and user identification. Event is sealed, so its direct subclasses are exactly those
 * declared here. ViewEvent, AudioEvent and IdentifyEvent are open bases whose data subclasses
 * override their properties and pass the same values back up through the base constructor. A when
 * over Event that tests an open base before its subclasses will also catch those subclasses, so
 * the specific checks must come first.
 */
package com.telravex.android.domain.model.event

import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.session.UserSessionModel

sealed class Event {

    /**
     * As a data class, its equals and hashCode cover all seven constructor properties, including
     * mustBeSent and the mutable userId and url, so changing either var after the event is stored
     * in a hashed collection changes its hash.
     */
    data class ArticleViewEvent(
        override var userId: String?,
        override var url: String,
        val article: ArticleModel,
        val pageType: String,
        val pageData: PageData,
        val mustBeSent: Boolean,
        val contentData: ContentData? = null,
    ) : ViewEvent(userId, url)

    /**
     * contentData defaults to null, so callers may leave it out, but equality still compares it.
     */
    data class SectionViewEvent(
        override var userId: String?,
        override var url: String,
        val title: String,
        val pageData: PageData,
        val contentData: ContentData? = null,
    ) : ViewEvent(userId, url)

    data class HomePageViewEvent(
        override var userId: String?,
        override var url: String,
        val title: String,
    ) : ViewEvent(userId, url)

    /**
     * Play, pause and complete share one shape and differ only by type, so a receiver tells them
     * apart by class. Each overrides every AudioEvent property and forwards the same values to its
     * constructor.
     */
    data class AudioPlayEvent(
        override val article: ArticleModel,
        override val isMute: Boolean,
        override val mediaDurationSeconds: Double,
        override val mediaElapsedSeconds: Double,
        override val mediaPlaybackSpeed: Double,
        override val mediaFeatureType: String,
    ) : AudioEvent(
        article,
        isMute,
        mediaDurationSeconds,
        mediaElapsedSeconds,
        mediaPlaybackSpeed,
        mediaFeatureType
    )

    data class AudioPauseEvent(
        override val article: ArticleModel,
        override val isMute: Boolean,
        override val mediaDurationSeconds: Double,
        override val mediaElapsedSeconds: Double,
        override val mediaPlaybackSpeed: Double,
        override val mediaFeatureType: String,
    ) : AudioEvent(
        article,
        isMute,
        mediaDurationSeconds,
        mediaElapsedSeconds,
        mediaPlaybackSpeed,
        mediaFeatureType
    )

    data class AudioCompleteEvent(
        override val article: ArticleModel,
        override val isMute: Boolean,
        override val mediaDurationSeconds: Double,
        override val mediaElapsedSeconds: Double,
        override val mediaPlaybackSpeed: Double,
        override val mediaFeatureType: String,
    ) : AudioEvent(
        article,
        isMute,
        mediaDurationSeconds,
        mediaElapsedSeconds,
        mediaPlaybackSpeed,
        mediaFeatureType
    )

    /**
     * Signup and unsubscribe carry the same three fields, but they are different data classes, so
     * instances with equal fields are still not equal across the two types.
     */
    data class NewsletterSignupEvent(
        val newsletterName: String,
        val newsletterFrequency: String,
        val newsletterWidgetText: String,
    ) : Event()

    data class NewsletterUnsubscribeEvent(
        val newsletterName: String,
        val newsletterFrequency: String,
        val newsletterWidgetText: String,
    ) : Event()

    /**
     * Although it has a url, this class does not extend ViewEvent, so an is ViewEvent check does
     * not match it.
     */
    data class AccountLoginViewEvent(
        var url: String,
        val title: String,
        val pageType: String,
    ) : Event()

    data class AccountLoginEvent(val loginProvider: String) : Event()
    data class AccountInteractionEvent(val loginProvider: String) : Event()
    /**
     * Being data objects, these print their plain name from toString and compare equal by type,
     * unlike TestEvent below.
     */
    data object AccountLogoutEvent : Event()
    data object ApplicationInstallEvent : Event()

    /**
     * Both fields are nullable, so a click can be sent with no article, no click details, or
     * neither.
     */
    data class ButtonClickEvent(
        val article: ArticleModel?,
        val clickData: ClickData?,
    ) : Event()

    data class LinkEvent(
        val article: ArticleModel?,
        val position: Int,
        val linkCount: Int,
        val type: LinkEventType,
        val clickData: ClickData?,
    ) : Event()

    /**
     * This is not a data class, so a bare ViewEvent compares by identity. Subclasses override
     * userId and url, so reads and writes through a ViewEvent reference reach the subclass's
     * properties.
     */
    open class ViewEvent(
        open var userId: String?,
        open var url: String,
    ) : Event()

    data class PageViewEvent(
        override var userId: String?,
        override var url: String,
        val title: String,
        val pageType: String,
        val pageData: PageData,
        val contentData: ContentData? = null,
    ) : ViewEvent(userId, url)

    /**
     * Like ViewEvent, this open base compares by identity, and its properties resolve to the
     * overriding values in the three audio data classes.
     */
    open class AudioEvent(
        open val article: ArticleModel,
        open val isMute: Boolean,
        open val mediaDurationSeconds: Double,
        open val mediaElapsedSeconds: Double,
        open val mediaPlaybackSpeed: Double,
        open val mediaFeatureType: String,
    ) : Event()

    /**
     * wallType is required here but nullable in RegWallEncounterEvent. userId is a var, as in the
     * view events, and pageData and contentData default to null.
     */
    data class PayWallEncounterEvent(
        val wallType: String,
        val wallName: String?,
        val wallReason: String?,
        val wallTraceId: String?,
        var userId: String?,
        val article: ArticleModel?,
        val pageData: PageData? = null,
        val contentData: ContentData? = null,
    ) : Event()

    data class RegWallEncounterEvent(
        val wallType: String?,
        val wallName: String?,
        val wallReason: String?,
        val wallTraceId: String?,
        var userId: String?,
        val article: ArticleModel?,
        val pageData: PageData? = null,
        val contentData: ContentData? = null,
    ) : Event()

    data class ApplicationErrorEvent(val source: String, val message: String) : Event()

    /**
     * siteSearchTerms is rebuilt on every read and is not a constructor property, so equals,
     * hashCode and copy ignore it. For the query "Climate News" it returns the one-element array
     * ["climate news"], because the text is never split on spaces.
     */
    data class SiteSearchEvent(val searchResultSize: Int, val searchQuery: String) : Event() {
        // The search query, lower-cased, as a single search term
        val siteSearchTerms: Array<String>
            get() = arrayOf(searchQuery.lowercase())

    }

    /**
     * Collects the user and app state for an identify call. When omitted, the two Double counters
     * default to 0.0 and the two credit counts default to null.
     */
    open class IdentifyEvent(
        open var type: IdentifyEventType,
        open var userSession: UserSessionModel,
        open var bookmarksCount: Int,
        open var buildCode: Int,
        open var buildName: String,
        open var pushStatus: Int,
        open var isTalkbackEnabled: Boolean,
        open var watchlistSize: Int,
        open var daysSinceLastVisit: Double = 0.0,
        open var wallVisitCount: Double = 0.0,
        open var isUserNew: Boolean,
        open var subscriptionName: String,
        open var isTablet: Boolean,
        open var testIds: List<String>?,
        open var articleCreditsRemaining: Int? = null,
        open var articleCreditsUsed: Int? = null,
        open var isAppDarkMode: Boolean,
    ) : Event()

    /**
     * type defaults to Registration, so callers need not set it. Every property is forwarded by
     * position in IdentifyEvent's parameter order.
     */
    data class RegistrationEvent(
        override var type: IdentifyEventType = IdentifyEventType.Registration,
        override var userSession: UserSessionModel,
        override var bookmarksCount: Int,
        override var buildCode: Int,
        override var buildName: String,
        override var pushStatus: Int,
        override var isTalkbackEnabled: Boolean,
        override var watchlistSize: Int,
        override var daysSinceLastVisit: Double = 0.0,
        override var wallVisitCount: Double = 0.0,
        override var isUserNew: Boolean,
        override var subscriptionName: String,
        override var isTablet: Boolean,
        override var testIds: List<String>?,
        override var articleCreditsRemaining: Int? = null,
        override var articleCreditsUsed: Int? = null,
        override var isAppDarkMode: Boolean,
    ) : IdentifyEvent(
        type,
        userSession,
        bookmarksCount,
        buildCode,
        buildName,
        pushStatus,
        isTalkbackEnabled,
        watchlistSize,
        daysSinceLastVisit,
        wallVisitCount,
        isUserNew,
        subscriptionName,
        isTablet,
        testIds,
        articleCreditsRemaining,
        articleCreditsUsed,
        isAppDarkMode
    )

    /**
     * After transactionId and name, the parameters follow a different order from
     * RegistrationEvent, with daysSinceLastVisit and wallVisitCount placed after the credit
     * counts. Positional calls must follow this list, and the base constructor call puts the
     * values back into IdentifyEvent's order.
     */
    data class SubscriptionEvent(
        val transactionId: String,
        val name: String,
        override var type: IdentifyEventType = IdentifyEventType.Subscription,
        override var userSession: UserSessionModel,
        override var bookmarksCount: Int,
        override var buildCode: Int,
        override var buildName: String,
        override var pushStatus: Int,
        override var isTalkbackEnabled: Boolean,
        override var watchlistSize: Int,
        override var isUserNew: Boolean,
        override var subscriptionName: String,
        override var isTablet: Boolean,
        override var testIds: List<String>?,
        override var articleCreditsRemaining: Int? = null,
        override var articleCreditsUsed: Int? = null,
        override var daysSinceLastVisit: Double = 0.0,
        override var wallVisitCount: Double = 0.0,
        override var isAppDarkMode: Boolean,
    ) : IdentifyEvent(
        type,
        userSession,
        bookmarksCount,
        buildCode,
        buildName,
        pushStatus,
        isTalkbackEnabled,
        watchlistSize,
        daysSinceLastVisit,
        wallVisitCount,
        isUserNew,
        subscriptionName,
        isTablet,
        testIds,
        articleCreditsRemaining,
        articleCreditsUsed,
        isAppDarkMode
    )

    data class WallEncounterEvent(val type: String) : Event()

    /**
     * As a plain object rather than a data object, its default toString adds a hash code to the
     * class name.
     */
    object TestEvent : Event()
}
