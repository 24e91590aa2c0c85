/*
 * Builds an analytics event named site_search that records what a visitor searched for, together
 * with page, referrer and campaign attribution data. The secondary constructor takes ten required
 * strings and thirty-one optional values and packs them into the inherited properties map.
 * Campaign data comes in three sets (current, first and last), each under its own prefixed keys,
 * so one event can carry all three attributions side by side. The search details are the only
 * values that are not simple strings: filters and terms are string arrays, and the result count is
 * an Int.
 */
package app.analytics5

import analytics.AnalyticsEvent

class SiteSearchEvent() : AnalyticsEvent() {
    /**
     * The search parameters are optional as well, so an event can be built without terms, filters
     * or a result count. A siteSearchResults of 0 is non-null and is therefore recorded. The first
     * and last campaign sets use the key word "terms", while the current set uses "term", so
     * consumers must match each spelling exactly.
     */
    constructor(appId: String, canonicalUrl: String, environment: String, hostName: String, pageName: String, pagePath: String, pageUrl: String, referrerHost: String, referrerUrl: String, section: String, browserViewHeight: Int? = null, browserViewWidth: Int? = null, firstMarketingCampaign: String? = null, firstMarketingContent: String? = null, firstMarketingMedium: String? = null, firstMarketingSource: String? = null, firstMarketingTerms: String? = null, firstReferrerHost: String? = null, internalCampaign: String? = null, lastInternalCampaign: String? = null, lastMarketingCampaign: String? = null, lastMarketingContent: String? = null, lastMarketingMedium: String? = null, lastMarketingSource: String? = null, lastMarketingTerms: String? = null, marketingCampaign: String? = null, marketingContent: String? = null, marketingMedium: String? = null, marketingSource: String? = null, marketingTerm: String? = null, pageLayout: String? = null, pageType: String? = null, pressReleaseOrganization: String? = null, siteSearchFilters: Array<String>? = null, siteSearchResults: Int? = null, siteSearchTerms: Array<String>? = null, subsection1: String? = null, subsection2: String? = null, subsection3: String? = null, subsection4: String? = null, userAgentString: String? = null) : this() {
        // The name is fixed for every instance, and all details travel in properties.
        eventName = "site_search"
        // Null optional values are dropped by spreading an empty array. An empty array argument,
        // such as siteSearchFilters = emptyArray(), is non-null, so it still gets a key. With only
        // the required arguments the map has 10 entries. Adding siteSearchTerms = arrayOf("shoes")
        // and siteSearchResults = 42 gives 12. The map holds the caller's array itself, so
        // changing that array after construction changes the recorded value.
        properties = mapOf(
                "app id" to appId,
                *if(browserViewHeight != null) arrayOf("browser view height" to browserViewHeight) else emptyArray(),
                *if(browserViewWidth != null) arrayOf("browser view width" to browserViewWidth) else emptyArray(),
                "canonical url" to canonicalUrl,
                "environment" to environment,
                *if(firstMarketingCampaign != null) arrayOf("first marketing campaign" to firstMarketingCampaign) else emptyArray(),
                *if(firstMarketingContent != null) arrayOf("first marketing content" to firstMarketingContent) else emptyArray(),
                *if(firstMarketingMedium != null) arrayOf("first marketing medium" to firstMarketingMedium) else emptyArray(),
                *if(firstMarketingSource != null) arrayOf("first marketing source" to firstMarketingSource) else emptyArray(),
                *if(firstMarketingTerms != null) arrayOf("first marketing terms" to firstMarketingTerms) else emptyArray(),
                *if(firstReferrerHost != null) arrayOf("first referrer host" to firstReferrerHost) else emptyArray(),
                "host name" to hostName,
                *if(internalCampaign != null) arrayOf("internal campaign" to internalCampaign) else emptyArray(),
                *if(lastInternalCampaign != null) arrayOf("last internal campaign" to lastInternalCampaign) else emptyArray(),
                *if(lastMarketingCampaign != null) arrayOf("last marketing campaign" to lastMarketingCampaign) else emptyArray(),
                *if(lastMarketingContent != null) arrayOf("last marketing content" to lastMarketingContent) else emptyArray(),
                *if(lastMarketingMedium != null) arrayOf("last marketing medium" to lastMarketingMedium) else emptyArray(),
                *if(lastMarketingSource != null) arrayOf("last marketing source" to lastMarketingSource) else emptyArray(),
                *if(lastMarketingTerms != null) arrayOf("last marketing terms" to lastMarketingTerms) else emptyArray(),
                *if(marketingCampaign != null) arrayOf("marketing campaign" to marketingCampaign) else emptyArray(),
                *if(marketingContent != null) arrayOf("marketing content" to marketingContent) else emptyArray(),
                *if(marketingMedium != null) arrayOf("marketing medium" to marketingMedium) else emptyArray(),
                *if(marketingSource != null) arrayOf("marketing source" to marketingSource) else emptyArray(),
                *if(marketingTerm != null) arrayOf("marketing term" to marketingTerm) else emptyArray(),
                *if(pageLayout != null) arrayOf("page layout" to pageLayout) else emptyArray(),
                "page name" to pageName,
                "page path" to pagePath,
                *if(pageType != null) arrayOf("page type" to pageType) else emptyArray(),
                "page url" to pageUrl,
                *if(pressReleaseOrganization != null) arrayOf("press release organization" to pressReleaseOrganization) else emptyArray(),
                "referrer host" to referrerHost,
                "referrer url" to referrerUrl,
                "section" to section,
                *if(siteSearchFilters != null) arrayOf("site search filters" to siteSearchFilters) else emptyArray(),
                *if(siteSearchResults != null) arrayOf("site search results" to siteSearchResults) else emptyArray(),
                *if(siteSearchTerms != null) arrayOf("site search terms" to siteSearchTerms) else emptyArray(),
                *if(subsection1 != null) arrayOf("subsection 1" to subsection1) else emptyArray(),
                *if(subsection2 != null) arrayOf("subsection 2" to subsection2) else emptyArray(),
                *if(subsection3 != null) arrayOf("subsection 3" to subsection3) else emptyArray(),
                *if(subsection4 != null) arrayOf("subsection 4" to subsection4) else emptyArray(),
                *if(userAgentString != null) arrayOf("user agent string" to userAgentString) else emptyArray()
        )
    }
}
