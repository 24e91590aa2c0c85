/*
 * Builds an analytics event named account_interaction from page, referrer, marketing and account
 * details. The secondary constructor takes ten required strings and eighteen optional values, sets
 * the inherited eventName and fills the inherited properties map, with each value stored under a
 * space-separated key. Required values always appear in the map. An optional value appears only
 * when it is not null, so consumers see a missing key rather than a key holding null.
 */
package app.analytics5

import analytics.AnalyticsEvent

class AccountInteractionEvent() : AnalyticsEvent() {
    /**
     * Optional parameters default to null, so callers can pass only the ones they have by name. A
     * non-null empty string is not filtered out and is still recorded.
     */
    constructor(appId: String, canonicalUrl: String, environment: String, hostName: String, pageName: String, pagePath: String, pageUrl: String, referrerHost: String, referrerUrl: String, section: String, accountAction: String? = null, accountLoginProvider: String? = null, browserViewHeight: Int? = null, browserViewWidth: Int? = null, internalCampaign: String? = null, marketingCampaign: String? = null, marketingContent: String? = null, marketingMedium: String? = null, marketingSource: String? = null, marketingTerm: String? = null, pageLayout: String? = null, pageType: String? = null, pressReleaseOrganization: String? = null, subsection1: String? = null, subsection2: String? = null, subsection3: String? = null, subsection4: String? = null, userAgentString: String? = null) : this() {
        eventName = "account_interaction"
        // Each optional entry is spread from either a one-pair array or an empty array, which
        // keeps null values out of the map entirely. With only the required arguments the map has
        // 10 entries, and passing browserViewWidth = 1280 adds "browser view width" to 1280 for
        // 11. The keys are distinct, so no entry overwrites another, and mapOf keeps the listed
        // alphabetical order. Values mix String and Int, so readers must not assume every value is
        // a string.
        properties = mapOf(
                *if(accountAction != null) arrayOf("account action" to accountAction) else emptyArray(),
                *if(accountLoginProvider != null) arrayOf("account login provider" to accountLoginProvider) else emptyArray(),
                "app id" to appId,
                *if(browserViewHeight != null) arrayOf("browser view height" to browserViewHeight) else emptyArray(),
                *if(browserViewWidth != null) arrayOf("browser view width" to browserViewWidth) else emptyArray(),
                "canonical url" to canonicalUrl,
                "environment" to environment,
                "host name" to hostName,
                *if(internalCampaign != null) arrayOf("internal campaign" to internalCampaign) else emptyArray(),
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
                *if(subsection1 != null) arrayOf("subsection 1" to subsection1) else emptyArray(),
                *if(subsection2 != null) arrayOf("subsection 2" to subsection2) else emptyArray(),
                *if(subsection3 != null) arrayOf("subsection 3" to subsection3) else emptyArray(),
                *if(subsection4 != null) arrayOf("subsection 4" to subsection4) else emptyArray(),
                *if(userAgentString != null) arrayOf("user agent string" to userAgentString) else emptyArray()
        )
    }
}
