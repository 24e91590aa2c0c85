package app.analytics5

import analytics.AnalyticsEvent
import app.result.PairFactory.pairOf

/**
 * Analytics event sent on account logout. The name is fixed, and the data map is built once, at
 * construction.
 */
class AccountLogoutEvent : AnalyticsEvent {

    /**
     * Empty event with nothing set. The full constructor calls this first and then sets the name
     * and data on it.
     */
    constructor() : super()

    /**
     * Every argument must be passed, including the nullable ones, because none of them has a
     * default. A null value leaves its key out of the data. Empty strings and a zero view size are
     * still sent, because only null is checked.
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
        browserViewHeight: Int?,
        browserViewWidth: Int?,
        internalCampaign: String?,
        marketingCampaign: String?,
        marketingContent: String?,
        marketingMedium: String?,
        marketingSource: String?,
        marketingTerm: String?,
        pageLayout: String?,
        pageType: String?,
        pressReleaseOrganization: String?,
        subsection1: String?,
        subsection2: String?,
        subsection3: String?,
        subsection4: String?,
        userAgentString: String?
    ) : this() {
        // Keys are listed alphabetically, and mapOf keeps that order. Each optional entry spreads
        // either a one-item array or an empty array, so a null value adds nothing.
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
