/*
 * Builds an analytics event named "application_error" whose properties describe the page and
 * campaign context, plus an optional error text. Its secondary constructor delegates to the empty
 * primary constructor and then sets eventName and properties. The ten page values are required and
 * always present, while fifteen optional values, appError among them, add an entry only when
 * non-null.
 */
package app.analytics5

import analytics.AnalyticsEvent

/**
 * With no arguments nothing here assigns eventName or properties, so both keep whatever
 * AnalyticsEvent provides.
 */
class ApplicationErrorEvent() : AnalyticsEvent() {
    /**
     * Every parameter is a String and each optional one defaults to null, so the resulting map
     * holds only string values.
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
        appError: String? = null,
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
        eventName = "application_error"
        // Spreading a one-element or empty array drops null optionals from the map, so its size
        // runs from 10 to 25. For example, setting only appError besides the required values
        // yields 11 entries, with "app error" first in iteration order.
        properties = mapOf(
            *(appError?.let{ arrayOf("app error" to it)} ?: emptyArray()),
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
