/*
 * Builds the analytics event for an article view by turning a long list of typed constructor
 * arguments into one name plus a map of properties. The class has a bare no-argument primary
 * constructor and does all its work in a secondary constructor. That constructor first delegates
 * to the no-argument constructor, then sets the fixed event name, then hands a single map of
 * property pairs to the base class. Required arguments always become entries. Optional ones become
 * entries only when they are not null, so the map's contents depend on what the caller supplies.
 */
package app.analytics5

import analytics.AnalyticsEvent
import app.result.PairFactory.pairOf

/**
 * A call to the primary constructor alone, as in ArticleViewEvent(), runs none of this class's
 * setup: no event name and no properties are set here, and the object holds only whatever
 * AnalyticsEvent gives it by default. Any event meant to carry article data has to be created
 * through the secondary constructor.
 */
class ArticleViewEvent() : AnalyticsEvent() {
    /**
     * Takes 12 required values: appId, articleHeadline, articleId, canonicalUrl, environment,
     * hostName, pageName, pagePath, pageUrl, referrerHost, referrerUrl and section. It also takes
     * 60 optional values that default to null, so callers will usually pass them by name. Only
     * null counts as absent. Empty strings, empty arrays, zero sizes and false flags all pass the
     * null checks and are stored as given. Because every property key is distinct, the resulting
     * map holds between 12 entries (only the required values) and 72 entries (every optional value
     * also supplied).
     */
    constructor(
        // Parameters that cannot be omitted:
        appId: String,
        articleHeadline: String,
        articleId: String,
        canonicalUrl: String,
        environment: String,
        hostName: String,
        pageName: String,
        pagePath: String,
        pageUrl: String,
        referrerHost: String,
        referrerUrl: String,
        section: String,
        // Parameters that may be omitted:
        adMode: String? = null,
        articleByline: Array<String>? = null,
        articleColour: String? = null,
        articleContentSize: Int? = null,
        articleContentType: String? = null,
        articleCreditline: String? = null,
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
        powerUps: Array<String>? = null,
        pressReleaseOrganization: String? = null,
        stockTickers: Array<String>? = null,
        subsection1: String? = null,
        subsection2: String? = null,
        subsection3: String? = null,
        subsection4: String? = null,
        userAgentString: String? = null
    ) : this() {
        // The event name is the same literal for every instance and does not depend on any
        // argument. Because the call to this() has already completed, the name is set on a fully
        // built base object and then stays alongside the properties set next.
        setEventName("article_view")

        // Each optional value is wrapped in either an empty array or a one-element array because
        // the spread operator accepts only arrays. This lets required and optional entries sit in
        // one vararg call to mapOf. Worked example: passing only the 12 required values plus
        // isSponsored = false and browserViewWidth = 0 gives 14 entries, because false and 0 are
        // not null. mapOf keeps insertion order, so entries appear in the alphabetical order
        // written here. Keys are literal strings and are not derived from parameter names. For
        // instance, articleCreditline maps to "article creditline" but lastArticleCreditLine maps
        // to "last article credit line", and firstMarketingTerms maps to "first marketing terms"
        // while marketingTerm maps to "marketing term". Array-typed values such as articleTags are
        // put into the map as arrays rather than joined into a string.
        setProperties(
            mapOf(
                // Optional values are spread in only when present, so absent ones leave no key.
                *if (adMode == null) emptyArray() else arrayOf(pairOf("ad mode", adMode)),
                pairOf("app id", appId),
                *if (articleByline == null) emptyArray() else arrayOf(pairOf("article byline", articleByline)),
                *if (articleColour == null) emptyArray() else arrayOf(
                    pairOf(
                        "article colour",
                        articleColour
                    )
                ),
                *if (articleContentSize == null) emptyArray() else arrayOf(
                    pairOf(
                        "article content size",
                        articleContentSize
                    )
                ),
                *if (articleContentType == null) emptyArray() else arrayOf(
                    pairOf(
                        "article content type",
                        articleContentType
                    )
                ),
                *if (articleCreditline == null) emptyArray() else arrayOf(
                    pairOf(
                        "article creditline",
                        articleCreditline
                    )
                ),
                pairOf("article headline", articleHeadline),
                pairOf("article id", articleId),
                *if (articleKeywords == null) emptyArray() else arrayOf(
                    pairOf(
                        "article keywords",
                        articleKeywords
                    )
                ),
                *if (articleLabel == null) emptyArray() else arrayOf(pairOf("article label", articleLabel)),
                *if (articleLastModifiedDate == null) emptyArray() else arrayOf(
                    pairOf(
                        "article last modified date",
                        articleLastModifiedDate
                    )
                ),
                *if (articleOwnership == null) emptyArray() else arrayOf(
                    pairOf(
                        "article ownership",
                        articleOwnership
                    )
                ),
                *if (articlePublishDate == null) emptyArray() else arrayOf(
                    pairOf(
                        "article publish date",
                        articlePublishDate
                    )
                ),
                *if (articleTags == null) emptyArray() else arrayOf(pairOf("article tags", articleTags)),
                *if (articleTopics == null) emptyArray() else arrayOf(pairOf("article topics", articleTopics)),
                *if (browserViewHeight == null) emptyArray() else arrayOf(
                    pairOf(
                        "browser view height",
                        browserViewHeight
                    )
                ),
                *if (browserViewWidth == null) emptyArray() else arrayOf(
                    pairOf(
                        "browser view width",
                        browserViewWidth
                    )
                ),
                pairOf("canonical url", canonicalUrl),
                pairOf("environment", environment),
                *if (firstMarketingCampaign == null) emptyArray() else arrayOf(
                    pairOf(
                        "first marketing campaign",
                        firstMarketingCampaign
                    )
                ),
                *if (firstMarketingContent == null) emptyArray() else arrayOf(
                    pairOf(
                        "first marketing content",
                        firstMarketingContent
                    )
                ),
                *if (firstMarketingMedium == null) emptyArray() else arrayOf(
                    pairOf(
                        "first marketing medium",
                        firstMarketingMedium
                    )
                ),
                *if (firstMarketingSource == null) emptyArray() else arrayOf(
                    pairOf(
                        "first marketing source",
                        firstMarketingSource
                    )
                ),
                *if (firstMarketingTerms == null) emptyArray() else arrayOf(
                    pairOf(
                        "first marketing terms",
                        firstMarketingTerms
                    )
                ),
                *if (firstReferrerHost == null) emptyArray() else arrayOf(
                    pairOf(
                        "first referrer host",
                        firstReferrerHost
                    )
                ),
                pairOf("host name", hostName),
                *if (internalCampaign == null) emptyArray() else arrayOf(
                    pairOf(
                        "internal campaign",
                        internalCampaign
                    )
                ),
                *if (isSponsored == null) emptyArray() else arrayOf(pairOf("is sponsored", isSponsored)),
                *if (lastArticleByline == null) emptyArray() else arrayOf(
                    pairOf(
                        "last article byline",
                        lastArticleByline
                    )
                ),
                *if (lastArticleColour == null) emptyArray() else arrayOf(
                    pairOf(
                        "last article colour",
                        lastArticleColour
                    )
                ),
                *if (lastArticleCreditLine == null) emptyArray() else arrayOf(
                    pairOf(
                        "last article credit line",
                        lastArticleCreditLine
                    )
                ),
                *if (lastArticleHeadline == null) emptyArray() else arrayOf(
                    pairOf(
                        "last article headline",
                        lastArticleHeadline
                    )
                ),
                *if (lastArticleId == null) emptyArray() else arrayOf(pairOf("last article id", lastArticleId)),
                *if (lastArticleKeywords == null) emptyArray() else arrayOf(
                    pairOf(
                        "last article keywords",
                        lastArticleKeywords
                    )
                ),
                *if (lastArticleTags == null) emptyArray() else arrayOf(pairOf("last article tags", lastArticleTags)),
                *if (lastArticleTopics == null) emptyArray() else arrayOf(
                    pairOf(
                        "last article topics",
                        lastArticleTopics
                    )
                ),
                *if (lastContentType == null) emptyArray() else arrayOf(pairOf("last content type", lastContentType)),
                *if (lastInternalCampaign == null) emptyArray() else arrayOf(
                    pairOf(
                        "last internal campaign",
                        lastInternalCampaign
                    )
                ),
                *if (lastMarketingCampaign == null) emptyArray() else arrayOf(
                    pairOf(
                        "last marketing campaign",
                        lastMarketingCampaign
                    )
                ),
                *if (lastMarketingContent == null) emptyArray() else arrayOf(
                    pairOf(
                        "last marketing content",
                        lastMarketingContent
                    )
                ),
                *if (lastMarketingMedium == null) emptyArray() else arrayOf(
                    pairOf(
                        "last marketing medium",
                        lastMarketingMedium
                    )
                ),
                *if (lastMarketingSource == null) emptyArray() else arrayOf(
                    pairOf(
                        "last marketing source",
                        lastMarketingSource
                    )
                ),
                *if (lastMarketingTerms == null) emptyArray() else arrayOf(
                    pairOf(
                        "last marketing terms",
                        lastMarketingTerms
                    )
                ),
                *if (lastSubsection1 == null) emptyArray() else arrayOf(pairOf("last subsection 1", lastSubsection1)),
                *if (lastSubsection2 == null) emptyArray() else arrayOf(pairOf("last subsection 2", lastSubsection2)),
                *if (lastSubsection3 == null) emptyArray() else arrayOf(pairOf("last subsection 3", lastSubsection3)),
                *if (lastSubsection4 == null) emptyArray() else arrayOf(pairOf("last subsection 4", lastSubsection4)),
                *if (lastWallName == null) emptyArray() else arrayOf(pairOf("last wall name", lastWallName)),
                *if (lastWallReason == null) emptyArray() else arrayOf(pairOf("last wall reason", lastWallReason)),
                *if (lastWallType == null) emptyArray() else arrayOf(pairOf("last wall type", lastWallType)),
                *if (marketingCampaign == null) emptyArray() else arrayOf(
                    pairOf(
                        "marketing campaign",
                        marketingCampaign
                    )
                ),
                *if (marketingContent == null) emptyArray() else arrayOf(
                    pairOf(
                        "marketing content",
                        marketingContent
                    )
                ),
                *if (marketingMedium == null) emptyArray() else arrayOf(pairOf("marketing medium", marketingMedium)),
                *if (marketingSource == null) emptyArray() else arrayOf(pairOf("marketing source", marketingSource)),
                *if (marketingTerm == null) emptyArray() else arrayOf(pairOf("marketing term", marketingTerm)),
                *if (pageLayout == null) emptyArray() else arrayOf(pairOf("page layout", pageLayout)),
                pairOf("page name", pageName),
                pairOf("page path", pagePath),
                *if (pageType == null) emptyArray() else arrayOf(pairOf("page type", pageType)),
                pairOf("page url", pageUrl),
                *if (powerUps == null) emptyArray() else arrayOf(pairOf("power ups", powerUps)),
                *if (pressReleaseOrganization == null) emptyArray() else arrayOf(
                    pairOf(
                        "press release organization",
                        pressReleaseOrganization
                    )
                ),
                pairOf("referrer host", referrerHost),
                pairOf("referrer url", referrerUrl),
                pairOf("section", section),
                *if (stockTickers == null) emptyArray() else arrayOf(pairOf("stock tickers", stockTickers)),
                *if (subsection1 == null) emptyArray() else arrayOf(pairOf("subsection 1", subsection1)),
                *if (subsection2 == null) emptyArray() else arrayOf(pairOf("subsection 2", subsection2)),
                *if (subsection3 == null) emptyArray() else arrayOf(pairOf("subsection 3", subsection3)),
                *if (subsection4 == null) emptyArray() else arrayOf(pairOf("subsection 4", subsection4)),
                *if (userAgentString == null) emptyArray() else arrayOf(pairOf("user agent string", userAgentString))
            )
        )
    }
}
