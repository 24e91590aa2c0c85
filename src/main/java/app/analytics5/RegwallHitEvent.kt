/*
 * Builds one analytics event named "regwall_hit" from page, article, marketing, referrer and wall
 * values supplied by the caller. The full constructor first runs the empty one, then hands a name
 * and a key-value map to setters inherited from AnalyticsEvent; this class keeps no fields of its
 * own. Eleven values are required and always become map entries, while each nullable value becomes
 * an entry only when the caller passes something non-null. Keys are lower-case words separated by
 * spaces and are listed in key order, and since mapOf keeps insertion order, the map iterates in
 * that same order.
 */
package app.analytics5

import analytics.AnalyticsEvent
import app.result.PairFactory

/**
 * Adds only constructors to AnalyticsEvent and declares no other members, so any storing, reading
 * or sending of the name and properties happens in the base class. Two constructors let an
 * instance be created either empty or fully populated in one call.
 */
class RegwallHitEvent : AnalyticsEvent {

    /**
     * Runs the base class's no-argument constructor and calls neither setEventName nor
     * setProperties. An instance built this way carries only what AnalyticsEvent starts with. The
     * full constructor runs this one first through this(), so anything added here would also run
     * before the name and map are set.
     */
    constructor()

    /**
     * The first eleven parameters have no default, so every call must supply them; all later ones
     * default to null and are clearest passed by name, because their position in this long list
     * means nothing by itself. Required strings are not checked, so an empty string still goes
     * into the map under its key. For the nullable values only null is dropped: isSponsored =
     * false, browserViewWidth = 0 or an empty articleTags array each still produce an entry.
     * wallReason is typed Any?, so unlike lastWallReason, which must be a String, it accepts a
     * non-null value of any type.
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
        wallName: String,
        articleByline: Array<String>? = null,
        articleColour: String? = null,
        articleContentSize: Int? = null,
        articleContentType: String? = null,
        articleCreditline: String? = null,
        articleHeadline: String? = null,
        articleId: String? = null,
        articleKeywords: Array<String>? = null,
        articleLabel: String? = null,
        articleLastModifiedDate: String? = null,
        articleOwnership: String? = null,
        articlePublishDate: String? = null,
        articleTags: Array<String>? = null,
        articleTopics: String? = null,
        browserViewHeight: Int? = null,
        browserViewWidth: Int? = null,
        firstMarketingCampaign: String? = null,
        firstMarketingContent: String? = null,
        firstMarketingMedium: String? = null,
        firstMarketingSource: String? = null,
        firstMarketingTerms: String? = null,
        firstReferrerHost: String? = null,
        internalCampaign: String? = null,
        isSponsored: Boolean? = null,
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
        powerUps: Array<String>? = null,
        pressReleaseOrganization: String? = null,
        stockTickers: Array<String>? = null,
        subsection1: String? = null,
        subsection2: String? = null,
        subsection3: String? = null,
        subsection4: String? = null,
        userAgentString: String? = null,
        wallReason: Any? = null,
        wallTraceId: String? = null,
        wallType: String? = null,
        wallVisibility: String? = null,
        wallVisibleParagraphs: Double? = null,
        wallVisitReferrer: String? = null,
    ) : this() {
        // Each optional entry is spread from an array that holds one pair when the value is
        // non-null and no pair otherwise. Inside the if branch the value is smart-cast to its
        // non-null type, which is what lets the pair fit a Map<String, Any> whose values cannot be
        // null. For example, the eleven required values plus articleId = "a1", with everything
        // else left null, give twelve entries, and "article id" comes second, right after "app
        // id". Every key appears once, so no entry overwrites another; adding a key that repeats
        // an existing one would silently keep only the later value.
        setEventName("regwall_hit")
        // Optional properties are only included when they are non-null.
        setProperties(
            mapOf<String, Any>(
                PairFactory.pairOf("app id", appId),
                *(if (articleByline != null) arrayOf(PairFactory.pairOf("article byline", articleByline)) else emptyArray()),
                *(if (articleColour != null) arrayOf(PairFactory.pairOf("article colour", articleColour)) else emptyArray()),
                *(if (articleContentSize != null) arrayOf(PairFactory.pairOf("article content size", articleContentSize)) else emptyArray()),
                *(if (articleContentType != null) arrayOf(PairFactory.pairOf("article content type", articleContentType)) else emptyArray()),
                *(if (articleCreditline != null) arrayOf(PairFactory.pairOf("article creditline", articleCreditline)) else emptyArray()),
                *(if (articleHeadline != null) arrayOf(PairFactory.pairOf("article headline", articleHeadline)) else emptyArray()),
                *(if (articleId != null) arrayOf(PairFactory.pairOf("article id", articleId)) else emptyArray()),
                *(if (articleKeywords != null) arrayOf(PairFactory.pairOf("article keywords", articleKeywords)) else emptyArray()),
                *(if (articleLabel != null) arrayOf(PairFactory.pairOf("article label", articleLabel)) else emptyArray()),
                *(if (articleLastModifiedDate != null) arrayOf(PairFactory.pairOf("article last modified date", articleLastModifiedDate)) else emptyArray()),
                *(if (articleOwnership != null) arrayOf(PairFactory.pairOf("article ownership", articleOwnership)) else emptyArray()),
                *(if (articlePublishDate != null) arrayOf(PairFactory.pairOf("article publish date", articlePublishDate)) else emptyArray()),
                *(if (articleTags != null) arrayOf(PairFactory.pairOf("article tags", articleTags)) else emptyArray()),
                *(if (articleTopics != null) arrayOf(PairFactory.pairOf("article topics", articleTopics)) else emptyArray()),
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
                *(if (isSponsored != null) arrayOf(PairFactory.pairOf("is sponsored", isSponsored)) else emptyArray()),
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
                *(if (powerUps != null) arrayOf(PairFactory.pairOf("power ups", powerUps)) else emptyArray()),
                *(if (pressReleaseOrganization != null) arrayOf(PairFactory.pairOf("press release organization", pressReleaseOrganization)) else emptyArray()),
                PairFactory.pairOf("referrer host", referrerHost),
                PairFactory.pairOf("referrer url", referrerUrl),
                PairFactory.pairOf("section", section),
                *(if (stockTickers != null) arrayOf(PairFactory.pairOf("stock tickers", stockTickers)) else emptyArray()),
                *(if (subsection1 != null) arrayOf(PairFactory.pairOf("subsection 1", subsection1)) else emptyArray()),
                *(if (subsection2 != null) arrayOf(PairFactory.pairOf("subsection 2", subsection2)) else emptyArray()),
                *(if (subsection3 != null) arrayOf(PairFactory.pairOf("subsection 3", subsection3)) else emptyArray()),
                *(if (subsection4 != null) arrayOf(PairFactory.pairOf("subsection 4", subsection4)) else emptyArray()),
                *(if (userAgentString != null) arrayOf(PairFactory.pairOf("user agent string", userAgentString)) else emptyArray()),
                PairFactory.pairOf("wall name", wallName),
                *(if (wallReason != null) arrayOf(PairFactory.pairOf("wall reason", wallReason)) else emptyArray()),
                *(if (wallTraceId != null) arrayOf(PairFactory.pairOf("wall trace id", wallTraceId)) else emptyArray()),
                *(if (wallType != null) arrayOf(PairFactory.pairOf("wall type", wallType)) else emptyArray()),
                *(if (wallVisibility != null) arrayOf(PairFactory.pairOf("wall visibility", wallVisibility)) else emptyArray()),
                *(if (wallVisibleParagraphs != null) arrayOf(PairFactory.pairOf("wall visible paragraphs", wallVisibleParagraphs)) else emptyArray()),
                *(if (wallVisitReferrer != null) arrayOf(PairFactory.pairOf("wall visit referrer", wallVisitReferrer)) else emptyArray()),
            )
        )
    }
}
