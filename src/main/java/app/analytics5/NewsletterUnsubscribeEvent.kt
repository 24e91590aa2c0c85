/*
 * Builds a newsletter-unsubscribe analytics event and fills it with a property map, leaving out
 * every optional value the caller did not supply. The secondary constructor first runs the empty
 * primary constructor, then sets the fixed event name, then hands the properties to the inherited
 * setter. Each property comes from a single spread of the form listOfNotNull(...).toTypedArray().
 * A required argument is always offered to the map, while an optional one is offered only when it
 * is non-null. Keys are lowercase, space-separated labels, listed in alphabetical order.
 */
package app.analytics5

import app.result.PairFactory.pairOf
import analytics.AnalyticsEvent

/**
 * The empty primary constructor sets neither the event name nor any properties itself. An instance
 * made through it has only whatever AnalyticsEvent sets up on its own. It is also the constructor
 * the secondary one delegates to, so the base class is fully built before any setter below runs.
 */
class NewsletterUnsubscribeEvent() : AnalyticsEvent() {
    /**
     * The eleven non-null String parameters are the page, host, referrer and newsletter context
     * that every event built here carries. The remaining parameters default to null and are
     * optional. Array parameters are handed to pairOf as the same array references the caller
     * passed in. Because Kotlin resolves named arguments, callers can supply any subset of the
     * optional values without keeping track of their position in this long list.
     */
    constructor(
        appId: String,
        canonicalUrl: String,
        environment: String,
        hostName: String,
        newsletterName: String,
        pageName: String,
        pagePath: String,
        pageUrl: String,
        referrerHost: String,
        referrerUrl: String,
        section: String,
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
        newsletterFrequency: String? = null,
        newsletterWidgetText: String? = null,
        pageLayout: String? = null,
        pageType: String? = null,
        powerUps: Array<String>? = null,
        pressReleaseOrganization: String? = null,
        subsection1: String? = null,
        subsection2: String? = null,
        subsection3: String? = null,
        subsection4: String? = null,
        userAgentString: String? = null
    ) : this() {
        // The name is a fixed literal, so every event built through this constructor reports the
        // same name whatever the arguments are.
        setEventName("newsletter_unsubscribe")
        // For an optional argument, ?.let turns a null into a null pair. listOfNotNull then drops
        // it, the spread adds nothing, and the key is absent from the map instead of being present
        // with a null value. For example, browserViewWidth = 1280 with browserViewHeight left null
        // yields a "browser view width" entry holding 1280 and no height key. mapOf keeps
        // insertion order, so entries appear in the order they are listed here. Every key is
        // distinct, so no entry overwrites another. A new property needs its own spread line and a
        // key that does not collide with an existing one, since with a repeated key mapOf keeps
        // only the later value.
        setProperties(mapOf(
            *listOfNotNull(pairOf("app id", appId)).toTypedArray(),
            *listOfNotNull(browserViewHeight?.let { pairOf("browser view height", it) }).toTypedArray(),
            *listOfNotNull(browserViewWidth?.let { pairOf("browser view width", it) }).toTypedArray(),
            *listOfNotNull(pairOf("canonical url", canonicalUrl)).toTypedArray(),
            *listOfNotNull(pairOf("environment", environment)).toTypedArray(),
            *listOfNotNull(firstMarketingCampaign?.let { pairOf("first marketing campaign", it) }).toTypedArray(),
            *listOfNotNull(firstMarketingContent?.let { pairOf("first marketing content", it) }).toTypedArray(),
            *listOfNotNull(firstMarketingMedium?.let { pairOf("first marketing medium", it) }).toTypedArray(),
            *listOfNotNull(firstMarketingSource?.let { pairOf("first marketing source", it) }).toTypedArray(),
            *listOfNotNull(firstMarketingTerms?.let { pairOf("first marketing terms", it) }).toTypedArray(),
            *listOfNotNull(firstReferrerHost?.let { pairOf("first referrer host", it) }).toTypedArray(),
            *listOfNotNull(pairOf("host name", hostName)).toTypedArray(),
            *listOfNotNull(internalCampaign?.let { pairOf("internal campaign", it) }).toTypedArray(),
            *listOfNotNull(lastArticleByline?.let { pairOf("last article byline", it) }).toTypedArray(),
            *listOfNotNull(lastArticleColour?.let { pairOf("last article colour", it) }).toTypedArray(),
            *listOfNotNull(lastArticleCreditLine?.let { pairOf("last article credit line", it) }).toTypedArray(),
            *listOfNotNull(lastArticleHeadline?.let { pairOf("last article headline", it) }).toTypedArray(),
            *listOfNotNull(lastArticleId?.let { pairOf("last article id", it) }).toTypedArray(),
            *listOfNotNull(lastArticleKeywords?.let { pairOf("last article keywords", it) }).toTypedArray(),
            *listOfNotNull(lastArticleTags?.let { pairOf("last article tags", it) }).toTypedArray(),
            *listOfNotNull(lastArticleTopics?.let { pairOf("last article topics", it) }).toTypedArray(),
            *listOfNotNull(lastContentType?.let { pairOf("last content type", it) }).toTypedArray(),
            *listOfNotNull(lastInternalCampaign?.let { pairOf("last internal campaign", it) }).toTypedArray(),
            *listOfNotNull(lastMarketingCampaign?.let { pairOf("last marketing campaign", it) }).toTypedArray(),
            *listOfNotNull(lastMarketingContent?.let { pairOf("last marketing content", it) }).toTypedArray(),
            *listOfNotNull(lastMarketingMedium?.let { pairOf("last marketing medium", it) }).toTypedArray(),
            *listOfNotNull(lastMarketingSource?.let { pairOf("last marketing source", it) }).toTypedArray(),
            *listOfNotNull(lastMarketingTerms?.let { pairOf("last marketing terms", it) }).toTypedArray(),
            *listOfNotNull(lastSubsection1?.let { pairOf("last subsection 1", it) }).toTypedArray(),
            *listOfNotNull(lastSubsection2?.let { pairOf("last subsection 2", it) }).toTypedArray(),
            *listOfNotNull(lastSubsection3?.let { pairOf("last subsection 3", it) }).toTypedArray(),
            *listOfNotNull(lastSubsection4?.let { pairOf("last subsection 4", it) }).toTypedArray(),
            *listOfNotNull(lastWallName?.let { pairOf("last wall name", it) }).toTypedArray(),
            *listOfNotNull(lastWallReason?.let { pairOf("last wall reason", it) }).toTypedArray(),
            *listOfNotNull(lastWallType?.let { pairOf("last wall type", it) }).toTypedArray(),
            *listOfNotNull(marketingCampaign?.let { pairOf("marketing campaign", it) }).toTypedArray(),
            *listOfNotNull(marketingContent?.let { pairOf("marketing content", it) }).toTypedArray(),
            *listOfNotNull(marketingMedium?.let { pairOf("marketing medium", it) }).toTypedArray(),
            *listOfNotNull(marketingSource?.let { pairOf("marketing source", it) }).toTypedArray(),
            *listOfNotNull(marketingTerm?.let { pairOf("marketing term", it) }).toTypedArray(),
            *listOfNotNull(newsletterFrequency?.let { pairOf("newsletter frequency", it) }).toTypedArray(),
            *listOfNotNull(pairOf("newsletter name", newsletterName)).toTypedArray(),
            *listOfNotNull(newsletterWidgetText?.let { pairOf("newsletter widget text", it) }).toTypedArray(),
            *listOfNotNull(pageLayout?.let { pairOf("page layout", it) }).toTypedArray(),
            *listOfNotNull(pairOf("page name", pageName)).toTypedArray(),
            *listOfNotNull(pairOf("page path", pagePath)).toTypedArray(),
            *listOfNotNull(pageType?.let { pairOf("page type", it) }).toTypedArray(),
            *listOfNotNull(pairOf("page url", pageUrl)).toTypedArray(),
            *listOfNotNull(powerUps?.let { pairOf("power ups", it) }).toTypedArray(),
            *listOfNotNull(pressReleaseOrganization?.let { pairOf("press release organization", it) }).toTypedArray(),
            *listOfNotNull(pairOf("referrer host", referrerHost)).toTypedArray(),
            *listOfNotNull(pairOf("referrer url", referrerUrl)).toTypedArray(),
            *listOfNotNull(pairOf("section", section)).toTypedArray(),
            *listOfNotNull(subsection1?.let { pairOf("subsection 1", it) }).toTypedArray(),
            *listOfNotNull(subsection2?.let { pairOf("subsection 2", it) }).toTypedArray(),
            *listOfNotNull(subsection3?.let { pairOf("subsection 3", it) }).toTypedArray(),
            *listOfNotNull(subsection4?.let { pairOf("subsection 4", it) }).toTypedArray(),
            *listOfNotNull(userAgentString?.let { pairOf("user agent string", it) }).toTypedArray()
        ))
    }
}
