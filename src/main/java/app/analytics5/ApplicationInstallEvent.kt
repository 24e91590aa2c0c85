/*
 * Builds an analytics event named "application_install" carrying page and campaign context,
 * without the error field of the error event. Its secondary constructor runs the empty primary
 * constructor first. It then assigns eventName and builds properties from ten required page values
 * and fourteen optional ones.
 */
package app.analytics5

import analytics.AnalyticsEvent

/**
 * Constructing with no arguments leaves eventName and properties as the base class sets them,
 * because only the secondary constructor assigns them.
 */
class ApplicationInstallEvent() : AnalyticsEvent() {
    /**
     * Every parameter is a String, and the fourteen optional ones default to null, so a caller can
     * omit any of them.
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
        // This name stays fixed for every instance built through this constructor.
        eventName = "application_install"
        // A null optional contributes an empty spread and so no key, which keeps the map between
        // 10 and 24 entries. For example, pageType = "article" and subsection1 = "" with the
        // required values give 12 entries, because an empty string is not null.
        properties = mapOf(
            "app id" to appId,
            "canonical url" to canonicalUrl,
            "environment" to environment,
            "host name" to hostName,
            *(internalCampaign?.let{ arrayOf("internal campaign" to it)} ?: emptyArray()),
            *(marketingCampaign?.let{ arrayOf("marketing campaign" to it)} ?: emptyArray()),
            *(marketingContent?.let{ arrayOf("marketing content" to it)} ?: emptyArray()),
            *(marketingMedium?.let{ arrayOf("marketing medium" to it)} ?: emptyArray()),
            *(marketingSource?.let{ arrayOf("marketing source" to it)} ?: emptyArray()),
            *(marketingTerm?.let{ arrayOf("marketing term" to it)} ?: emptyArray()),
            *(pageLayout?.let{ arrayOf("page layout" to it)} ?: emptyArray()),
            "page name" to pageName,
            "page path" to pagePath,
            *(pageType?.let{ arrayOf("page type" to it)} ?: emptyArray()),
            "page url" to pageUrl,
            *(pressReleaseOrganization?.let{ arrayOf("press release organization" to it)} ?: emptyArray()),
            "referrer host" to referrerHost,
            "referrer url" to referrerUrl,
            "section" to section,
            *(subsection1?.let{ arrayOf("subsection 1" to it)} ?: emptyArray()),
            *(subsection2?.let{ arrayOf("subsection 2" to it)} ?: emptyArray()),
            *(subsection3?.let{ arrayOf("subsection 3" to it)} ?: emptyArray()),
            *(subsection4?.let{ arrayOf("subsection 4" to it)} ?: emptyArray()),
            *(userAgentString?.let{ arrayOf("user agent string" to it)} ?: emptyArray())
        )
    }
}
