/*
 * Describes an account registration as an analytics event named "account_registration". It carries
 * the current page context, first, last and current campaign attribution, and the last-article and
 * last-wall values. Data flows one way: constructor arguments become a single property map, which
 * is handed to AnalyticsEvent through setEventName and setProperties. Nullable arguments add their
 * key only when non-null, so callers that know little or much about the user's earlier visits use
 * the same constructor.
 */
package app.analytics5

import analytics.AnalyticsEvent
import app.result.PairFactory.pairOf

/**
 * Declares no fields of its own. Everything it contributes is passed to AnalyticsEvent through the
 * two setters that the full constructor calls.
 */
class AccountRegistrationEvent : AnalyticsEvent {

    /**
     * This class sets no event name or properties here. The full constructor delegates here first,
     * so AnalyticsEvent's no-argument initialization always happens before the setters run.
     */
    constructor() : super()

    /**
     * Eleven required strings come before forty-five nullable values, so the map holds 11 to 56
     * entries. Byline, keywords and tags are Array<String> and go into the map as arrays, not
     * joined strings, whereas lastArticleTopics is a single String and the two browser view sizes
     * are Int. With this many optional parameters of the same type, pass them by name so that no
     * value lands under the wrong key.
     */
    constructor(
        accountLoginProvider: String,
        appId: String,
        canonicalUrl: String,
        environment: String,
        hostName: String,
        pageName: String,
        pagePath: String,
        pageUrl: String,
        referrerHost: String,
        referrerUrl: String,
        section: String,
        accountAction: String? = null,
        browserViewHeight: Int? = null,
        browserViewWidth: Int? = null,
        firstMarketingCampaign: String? = null,
        firstMarketingContent: String? = null,
        firstMarketingMedium: String? = null,
        firstMarketingSource: String? = null,
        firstMarketingTerms: String? = null,
        firstReferrerHost: String? = null,
        internalCampaign: String? = null,
        lastArticleByline: Array<String>? = null,
        lastArticleColour: String? = null,
        lastArticleCreditLine: String? = null,
        lastArticleHeadline: String? = null,
        lastArticleId: String? = null,
        lastArticleKeywords: Array<String>? = null,
        lastArticleTags: Array<String>? = null,
        lastArticleTopics: String? = null,
        lastContentType: String? = null,
        lastInternalCampaign: String? = null,
        lastMarketingCampaign: String? = null,
        lastMarketingContent: String? = null,
        lastMarketingMedium: String? = null,
        lastMarketingSource: String? = null,
        lastMarketingTerms: String? = null,
        lastSubsection1: String? = null,
        lastSubsection2: String? = null,
        lastSubsection3: String? = null,
        lastSubsection4: String? = null,
        lastWallName: String? = null,
        lastWallReason: String? = null,
        lastWallType: String? = null,
        marketingCampaign: String? = null,
        marketingContent: String? = null,
        marketingMedium: String? = null,
        marketingSource: String? = null,
        marketingTerm: String? = null,
        pageLayout: String? = null,
        pageType: String? = null,
        pressReleaseOrganization: String? = null,
        subsection1: String? = null,
        subsection2: String? = null,
        subsection3: String? = null,
        subsection4: String? = null,
        userAgentString: String? = null
    ) : this() {
        // Empty values still count because only null is filtered. For example, lastArticleTags =
        // emptyArray() yields "last article tags" mapped to an empty array, while lastArticleTags
        // = null omits the key entirely. Keys are listed alphabetically and are all distinct, so
        // mapOf never overwrites one entry with another and iterates them in this order. Keep the
        // exact spellings, such as "first marketing terms" and "last marketing terms" beside
        // "marketing term", because any change in spelling makes a different key.
        setEventName("account_registration")
        // Optional values are only included when they are set.
        setProperties(
            mapOf(
                *accountAction?.let { arrayOf(pairOf("account action", it)) } ?: arrayOf(),
                pairOf("account login provider", accountLoginProvider),
                pairOf("app id", appId),
                *browserViewHeight?.let { arrayOf(pairOf("browser view height", it)) } ?: arrayOf(),
                *browserViewWidth?.let { arrayOf(pairOf("browser view width", it)) } ?: arrayOf(),
                pairOf("canonical url", canonicalUrl),
                pairOf("environment", environment),
                *firstMarketingCampaign?.let { arrayOf(pairOf("first marketing campaign", it)) }
                    ?: arrayOf(),
                *firstMarketingContent?.let { arrayOf(pairOf("first marketing content", it)) }
                    ?: arrayOf(),
                *firstMarketingMedium?.let { arrayOf(pairOf("first marketing medium", it)) }
                    ?: arrayOf(),
                *firstMarketingSource?.let { arrayOf(pairOf("first marketing source", it)) }
                    ?: arrayOf(),
                *firstMarketingTerms?.let { arrayOf(pairOf("first marketing terms", it)) }
                    ?: arrayOf(),
                *firstReferrerHost?.let { arrayOf(pairOf("first referrer host", it)) } ?: arrayOf(),
                pairOf("host name", hostName),
                *internalCampaign?.let { arrayOf(pairOf("internal campaign", it)) } ?: arrayOf(),
                *lastArticleByline?.let { arrayOf(pairOf("last article byline", it)) } ?: arrayOf(),
                *lastArticleColour?.let { arrayOf(pairOf("last article colour", it)) } ?: arrayOf(),
                *lastArticleCreditLine?.let { arrayOf(pairOf("last article credit line", it)) }
                    ?: arrayOf(),
                *lastArticleHeadline?.let { arrayOf(pairOf("last article headline", it)) }
                    ?: arrayOf(),
                *lastArticleId?.let { arrayOf(pairOf("last article id", it)) } ?: arrayOf(),
                *lastArticleKeywords?.let { arrayOf(pairOf("last article keywords", it)) }
                    ?: arrayOf(),
                *lastArticleTags?.let { arrayOf(pairOf("last article tags", it)) } ?: arrayOf(),
                *lastArticleTopics?.let { arrayOf(pairOf("last article topics", it)) } ?: arrayOf(),
                *lastContentType?.let { arrayOf(pairOf("last content type", it)) } ?: arrayOf(),
                *lastInternalCampaign?.let { arrayOf(pairOf("last internal campaign", it)) }
                    ?: arrayOf(),
                *lastMarketingCampaign?.let { arrayOf(pairOf("last marketing campaign", it)) }
                    ?: arrayOf(),
                *lastMarketingContent?.let { arrayOf(pairOf("last marketing content", it)) }
                    ?: arrayOf(),
                *lastMarketingMedium?.let { arrayOf(pairOf("last marketing medium", it)) }
                    ?: arrayOf(),
                *lastMarketingSource?.let { arrayOf(pairOf("last marketing source", it)) }
                    ?: arrayOf(),
                *lastMarketingTerms?.let { arrayOf(pairOf("last marketing terms", it)) }
                    ?: arrayOf(),
                *lastSubsection1?.let { arrayOf(pairOf("last subsection 1", it)) } ?: arrayOf(),
                *lastSubsection2?.let { arrayOf(pairOf("last subsection 2", it)) } ?: arrayOf(),
                *lastSubsection3?.let { arrayOf(pairOf("last subsection 3", it)) } ?: arrayOf(),
                *lastSubsection4?.let { arrayOf(pairOf("last subsection 4", it)) } ?: arrayOf(),
                *lastWallName?.let { arrayOf(pairOf("last wall name", it)) } ?: arrayOf(),
                *lastWallReason?.let { arrayOf(pairOf("last wall reason", it)) } ?: arrayOf(),
                *lastWallType?.let { arrayOf(pairOf("last wall type", it)) } ?: arrayOf(),
                *marketingCampaign?.let { arrayOf(pairOf("marketing campaign", it)) } ?: arrayOf(),
                *marketingContent?.let { arrayOf(pairOf("marketing content", it)) } ?: arrayOf(),
                *marketingMedium?.let { arrayOf(pairOf("marketing medium", it)) } ?: arrayOf(),
                *marketingSource?.let { arrayOf(pairOf("marketing source", it)) } ?: arrayOf(),
                *marketingTerm?.let { arrayOf(pairOf("marketing term", it)) } ?: arrayOf(),
                *pageLayout?.let { arrayOf(pairOf("page layout", it)) } ?: arrayOf(),
                pairOf("page name", pageName),
                pairOf("page path", pagePath),
                *pageType?.let { arrayOf(pairOf("page type", it)) } ?: arrayOf(),
                pairOf("page url", pageUrl),
                *pressReleaseOrganization?.let { arrayOf(pairOf("press release organization", it)) }
                    ?: arrayOf(),
                pairOf("referrer host", referrerHost),
                pairOf("referrer url", referrerUrl),
                pairOf("section", section),
                *subsection1?.let { arrayOf(pairOf("subsection 1", it)) } ?: arrayOf(),
                *subsection2?.let { arrayOf(pairOf("subsection 2", it)) } ?: arrayOf(),
                *subsection3?.let { arrayOf(pairOf("subsection 3", it)) } ?: arrayOf(),
                *subsection4?.let { arrayOf(pairOf("subsection 4", it)) } ?: arrayOf(),
                *userAgentString?.let { arrayOf(pairOf("user agent string", it)) } ?: arrayOf()
            )
        )
    }

}
