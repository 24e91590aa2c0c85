/*
 * Builds an analytics event for an account logout. The full constructor sets the fixed event name
 * "account_logout" and hands AnalyticsEvent one map of page, referrer, campaign and browser
 * values. Required strings always become entries. Each nullable argument adds an entry only when
 * it is non-null, by spreading either a one-element array or an empty one.
 */
package app.analytics5

import analytics.AnalyticsEvent
import app.result.PairFactory.pairOf

class AccountLogoutEvent : AnalyticsEvent {

    /**
     * Sets neither a name nor properties. The full constructor delegates here, so AnalyticsEvent's
     * no-argument constructor runs before either setter is called.
     */
    constructor() : super()

    /**
     * Ten required strings come before sixteen nullable values, so the map ends up with 10 to 26
     * entries. Many parameters share a type, so pass the optional ones by name; a positional call
     * would silently file a value under the wrong key.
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
        browserViewHeight: Int? = null,
        browserViewWidth: Int? = null,
        internalCampaign: String? = null,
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
        // Only null drops a key, so internalCampaign = "" still yields an entry. For example,
        // browserViewHeight = 800 yields "browser view height" to 800, while null leaves that key
        // out instead of mapping it to null.
        setEventName("account_logout")
        // Optional values are only included when they are set.
        setProperties(
            mapOf(
                pairOf("app id", appId),
                *browserViewHeight?.let { arrayOf(pairOf("browser view height", it)) } ?: arrayOf(),
                *browserViewWidth?.let { arrayOf(pairOf("browser view width", it)) } ?: arrayOf(),
                pairOf("canonical url", canonicalUrl),
                pairOf("environment", environment),
                pairOf("host name", hostName),
                *internalCampaign?.let { arrayOf(pairOf("internal campaign", it)) } ?: arrayOf(),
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
                *pressReleaseOrganization?.let { arrayOf(pairOf("press release organization", it)) } ?: arrayOf(),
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
