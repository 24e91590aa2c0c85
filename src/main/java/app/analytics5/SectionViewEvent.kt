/*
 * Builds one analytics event named "section_view" from page, marketing, subscription and
 * previous-article values. It follows the same shape as the regwall event in this package: an
 * empty constructor, and a full one that runs it and then passes a name and a property map to
 * setters inherited from AnalyticsEvent. Ten values are required and always appear in the map, and
 * each nullable value is added only when it is not null. The map's entries are written in key
 * order, so iteration follows that order.
 */
package app.analytics5

import analytics.AnalyticsEvent
import app.result.PairFactory

/**
 * Declares only constructors on top of AnalyticsEvent. Unlike the regwall event, it has no
 * current-article or current-wall parameters; it carries only the "last" article and wall values,
 * plus ad, app and subscription fields.
 */
class SectionViewEvent : AnalyticsEvent {

    /**
     * Leaves the event without a name or properties from this class and relies only on the base
     * class's no-argument constructor. The full constructor runs it before setting anything.
     */
    constructor()

    /**
     * The ten leading parameters have no default and must always be passed; the rest default to
     * null and are easiest to pass by name. An empty string for a required value is not rejected
     * and still becomes an entry. A nullable value that is present but blank, such as adMode = "",
     * is also kept, because only null is filtered out.
     */
    constructor(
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
        adMode: String? = null,
        appUi: String? = null,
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
        subscriptionCampaignCode: String? = null,
        subscriptionFunnel: String? = null,
        subscriptionPaymentMethod: String? = null,
        subscriptionType: String? = null,
        subsection1: String? = null,
        subsection2: String? = null,
        subsection3: String? = null,
        subsection4: String? = null,
        userAgentString: String? = null,
    ) : this() {
        // Each optional value is wrapped in a one-pair array when non-null, or an empty array when
        // null, and spread into mapOf. The smart cast inside each if branch keeps the values
        // non-null, as Map<String, Any> requires. For example, the ten required values plus adMode
        // = "x" and subscriptionType = "y" give twelve entries, with "ad mode" first because it
        // sorts before "app id". Keys are all distinct; a repeated key would leave only the later
        // value in the map.
        setEventName("section_view")
        // Optional properties are only included when they are non-null.
        setProperties(
            mapOf<String, Any>(
                *(if (adMode != null) arrayOf(PairFactory.pairOf("ad mode", adMode)) else emptyArray()),
                PairFactory.pairOf("app id", appId),
                *(if (appUi != null) arrayOf(PairFactory.pairOf("app ui", appUi)) else emptyArray()),
                *(if (browserViewHeight != null) arrayOf(PairFactory.pairOf("browser view height", browserViewHeight)) else emptyArray()),
                *(if (browserViewWidth != null) arrayOf(PairFactory.pairOf("browser view width", browserViewWidth)) else emptyArray()),
                PairFactory.pairOf("canonical url", canonicalUrl),
                PairFactory.pairOf("environment", environment),
                *(if (firstMarketingCampaign != null) arrayOf(PairFactory.pairOf("first marketing campaign", firstMarketingCampaign)) else emptyArray()),
                *(if (firstMarketingContent != null) arrayOf(PairFactory.pairOf("first marketing content", firstMarketingContent)) else emptyArray()),
                *(if (firstMarketingMedium != null) arrayOf(PairFactory.pairOf("first marketing medium", firstMarketingMedium)) else emptyArray()),
                *(if (firstMarketingSource != null) arrayOf(PairFactory.pairOf("first marketing source", firstMarketingSource)) else emptyArray()),
                *(if (firstMarketingTerms != null) arrayOf(PairFactory.pairOf("first marketing terms", firstMarketingTerms)) else emptyArray()),
                *(if (firstReferrerHost != null) arrayOf(PairFactory.pairOf("first referrer host", firstReferrerHost)) else emptyArray()),
                PairFactory.pairOf("host name", hostName),
                *(if (internalCampaign != null) arrayOf(PairFactory.pairOf("internal campaign", internalCampaign)) else emptyArray()),
                *(if (lastArticleByline != null) arrayOf(PairFactory.pairOf("last article byline", lastArticleByline)) else emptyArray()),
                *(if (lastArticleColour != null) arrayOf(PairFactory.pairOf("last article colour", lastArticleColour)) else emptyArray()),
                *(if (lastArticleCreditLine != null) arrayOf(PairFactory.pairOf("last article credit line", lastArticleCreditLine)) else emptyArray()),
                *(if (lastArticleHeadline != null) arrayOf(PairFactory.pairOf("last article headline", lastArticleHeadline)) else emptyArray()),
                *(if (lastArticleId != null) arrayOf(PairFactory.pairOf("last article id", lastArticleId)) else emptyArray()),
                *(if (lastArticleKeywords != null) arrayOf(PairFactory.pairOf("last article keywords", lastArticleKeywords)) else emptyArray()),
                *(if (lastArticleTopics != null) arrayOf(PairFactory.pairOf("last article topics", lastArticleTopics)) else emptyArray()),
                *(if (lastContentType != null) arrayOf(PairFactory.pairOf("last content type", lastContentType)) else emptyArray()),
                *(if (lastInternalCampaign != null) arrayOf(PairFactory.pairOf("last internal campaign", lastInternalCampaign)) else emptyArray()),
                *(if (lastMarketingCampaign != null) arrayOf(PairFactory.pairOf("last marketing campaign", lastMarketingCampaign)) else emptyArray()),
                *(if (lastMarketingContent != null) arrayOf(PairFactory.pairOf("last marketing content", lastMarketingContent)) else emptyArray()),
                *(if (lastMarketingMedium != null) arrayOf(PairFactory.pairOf("last marketing medium", lastMarketingMedium)) else emptyArray()),
                *(if (lastMarketingSource != null) arrayOf(PairFactory.pairOf("last marketing source", lastMarketingSource)) else emptyArray()),
                *(if (lastMarketingTerms != null) arrayOf(PairFactory.pairOf("last marketing terms", lastMarketingTerms)) else emptyArray()),
                *(if (lastSubsection1 != null) arrayOf(PairFactory.pairOf("last subsection 1", lastSubsection1)) else emptyArray()),
                *(if (lastSubsection2 != null) arrayOf(PairFactory.pairOf("last subsection 2", lastSubsection2)) else emptyArray()),
                *(if (lastSubsection3 != null) arrayOf(PairFactory.pairOf("last subsection 3", lastSubsection3)) else emptyArray()),
                *(if (lastSubsection4 != null) arrayOf(PairFactory.pairOf("last subsection 4", lastSubsection4)) else emptyArray()),
                *(if (lastWallName != null) arrayOf(PairFactory.pairOf("last wall name", lastWallName)) else emptyArray()),
                *(if (lastWallReason != null) arrayOf(PairFactory.pairOf("last wall reason", lastWallReason)) else emptyArray()),
                *(if (lastWallType != null) arrayOf(PairFactory.pairOf("last wall type", lastWallType)) else emptyArray()),
                *(if (marketingCampaign != null) arrayOf(PairFactory.pairOf("marketing campaign", marketingCampaign)) else emptyArray()),
                *(if (marketingContent != null) arrayOf(PairFactory.pairOf("marketing content", marketingContent)) else emptyArray()),
                *(if (marketingMedium != null) arrayOf(PairFactory.pairOf("marketing medium", marketingMedium)) else emptyArray()),
                *(if (marketingSource != null) arrayOf(PairFactory.pairOf("marketing source", marketingSource)) else emptyArray()),
                *(if (marketingTerm != null) arrayOf(PairFactory.pairOf("marketing term", marketingTerm)) else emptyArray()),
                *(if (pageLayout != null) arrayOf(PairFactory.pairOf("page layout", pageLayout)) else emptyArray()),
                PairFactory.pairOf("page name", pageName),
                PairFactory.pairOf("page path", pagePath),
                *(if (pageType != null) arrayOf(PairFactory.pairOf("page type", pageType)) else emptyArray()),
                PairFactory.pairOf("page url", pageUrl),
                *(if (pressReleaseOrganization != null) arrayOf(PairFactory.pairOf("press release organization", pressReleaseOrganization)) else emptyArray()),
                PairFactory.pairOf("referrer host", referrerHost),
                PairFactory.pairOf("referrer url", referrerUrl),
                PairFactory.pairOf("section", section),
                *(if (subscriptionCampaignCode != null) arrayOf(PairFactory.pairOf("subscription campaign code", subscriptionCampaignCode)) else emptyArray()),
                *(if (subscriptionFunnel != null) arrayOf(PairFactory.pairOf("subscription funnel", subscriptionFunnel)) else emptyArray()),
                *(if (subscriptionPaymentMethod != null) arrayOf(PairFactory.pairOf("subscription payment method", subscriptionPaymentMethod)) else emptyArray()),
                *(if (subscriptionType != null) arrayOf(PairFactory.pairOf("subscription type", subscriptionType)) else emptyArray()),
                *(if (subsection1 != null) arrayOf(PairFactory.pairOf("subsection 1", subsection1)) else emptyArray()),
                *(if (subsection2 != null) arrayOf(PairFactory.pairOf("subsection 2", subsection2)) else emptyArray()),
                *(if (subsection3 != null) arrayOf(PairFactory.pairOf("subsection 3", subsection3)) else emptyArray()),
                *(if (subsection4 != null) arrayOf(PairFactory.pairOf("subsection 4", subsection4)) else emptyArray()),
                *(if (userAgentString != null) arrayOf(PairFactory.pairOf("user agent string", userAgentString)) else emptyArray()),
            )
        )
    }
}
