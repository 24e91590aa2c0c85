/*
 * Builds an analytics event with the fixed name "account_subscription" and a map of named
 * properties. The properties cover the page, the first, last and current marketing campaigns, the
 * last article and wall seen, and the subscription itself. All the work is in one secondary
 * constructor: it delegates to the empty primary constructor, so AnalyticsEvent is set up first,
 * and then it assigns eventName and properties. Ten page values are required and always become map
 * entries. The other forty-eight default to null and produce an entry only when a value is given.
 */
package app.analytics5

import analytics.AnalyticsEvent

/**
 * The parameterless primary constructor passes nothing to AnalyticsEvent and assigns neither
 * eventName nor properties. An instance made through it keeps whatever the base class gives those
 * two members, so the secondary constructor is the path that fills them in.
 */
class AccountSubscriptionEvent() : AnalyticsEvent() {
    /**
     * The ten required strings come first and every optional parameter defaults to null, so
     * passing one optional value without the ones before it needs a named argument. This parameter
     * order differs from the alphabetical order of the map entries below. Value types are mixed:
     * the two browser view sizes are Int, the last article byline, keywords and tags are
     * Array<String>, and the rest are String.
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
        userAgentString: String? = null
    ) : this() {
        // This snake_case name is the same for every instance this constructor builds, while the
        // property keys below use lowercase words separated by spaces.
        eventName = "account_subscription"
        // Each optional value uses the same idiom. let wraps a non-null value into a one-element
        // array holding one key-value pair, the elvis operator substitutes an empty array for
        // null, and the spread operator splices the result into mapOf's arguments. A null argument
        // therefore leaves its key absent rather than mapping it to null. For example, the ten
        // required arguments plus browserViewHeight = 800 give 11 entries, with "browser view
        // height" mapped to 800; with every argument set the map has 58 entries. An empty string
        // is not null and still produces an entry. Iteration follows the argument order, and each
        // array value is the same array reference the caller passed in.
        properties = mapOf(
            "app id" to appId,
            *(browserViewHeight?.let{ arrayOf("browser view height" to it)} ?: emptyArray()),
            *(browserViewWidth?.let{ arrayOf("browser view width" to it)} ?: emptyArray()),
            "canonical url" to canonicalUrl,
            "environment" to environment,
            *(firstMarketingCampaign?.let{ arrayOf("first marketing campaign" to it)} ?: emptyArray()),
            *(firstMarketingContent?.let{ arrayOf("first marketing content" to it)} ?: emptyArray()),
            *(firstMarketingMedium?.let{ arrayOf("first marketing medium" to it)} ?: emptyArray()),
            *(firstMarketingSource?.let{ arrayOf("first marketing source" to it)} ?: emptyArray()),
            *(firstMarketingTerms?.let{ arrayOf("first marketing terms" to it)} ?: emptyArray()),
            *(firstReferrerHost?.let{ arrayOf("first referrer host" to it)} ?: emptyArray()),
            "host name" to hostName,
            *(internalCampaign?.let{ arrayOf("internal campaign" to it)} ?: emptyArray()),
            *(lastArticleByline?.let{ arrayOf("last article byline" to it)} ?: emptyArray()),
            *(lastArticleColour?.let{ arrayOf("last article colour" to it)} ?: emptyArray()),
            *(lastArticleCreditLine?.let{ arrayOf("last article credit line" to it)} ?: emptyArray()),
            *(lastArticleHeadline?.let{ arrayOf("last article headline" to it)} ?: emptyArray()),
            *(lastArticleId?.let{ arrayOf("last article id" to it)} ?: emptyArray()),
            *(lastArticleKeywords?.let{ arrayOf("last article keywords" to it)} ?: emptyArray()),
            *(lastArticleTags?.let{ arrayOf("last article tags" to it)} ?: emptyArray()),
            *(lastArticleTopics?.let{ arrayOf("last article topics" to it)} ?: emptyArray()),
            *(lastContentType?.let{ arrayOf("last content type" to it)} ?: emptyArray()),
            *(lastInternalCampaign?.let{ arrayOf("last internal campaign" to it)} ?: emptyArray()),
            *(lastMarketingCampaign?.let{ arrayOf("last marketing campaign" to it)} ?: emptyArray()),
            *(lastMarketingContent?.let{ arrayOf("last marketing content" to it)} ?: emptyArray()),
            *(lastMarketingMedium?.let{ arrayOf("last marketing medium" to it)} ?: emptyArray()),
            *(lastMarketingSource?.let{ arrayOf("last marketing source" to it)} ?: emptyArray()),
            *(lastMarketingTerms?.let{ arrayOf("last marketing terms" to it)} ?: emptyArray()),
            *(lastSubsection1?.let{ arrayOf("last subsection 1" to it)} ?: emptyArray()),
            *(lastSubsection2?.let{ arrayOf("last subsection 2" to it)} ?: emptyArray()),
            *(lastSubsection3?.let{ arrayOf("last subsection 3" to it)} ?: emptyArray()),
            *(lastSubsection4?.let{ arrayOf("last subsection 4" to it)} ?: emptyArray()),
            *(lastWallName?.let{ arrayOf("last wall name" to it)} ?: emptyArray()),
            *(lastWallReason?.let{ arrayOf("last wall reason" to it)} ?: emptyArray()),
            *(lastWallType?.let{ arrayOf("last wall type" to it)} ?: emptyArray()),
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
            *(subscriptionCampaignCode?.let{ arrayOf("subscription campaign code" to it)} ?: emptyArray()),
            *(subscriptionFunnel?.let{ arrayOf("subscription funnel" to it)} ?: emptyArray()),
            *(subscriptionPaymentMethod?.let{ arrayOf("subscription payment method" to it)} ?: emptyArray()),
            *(subscriptionType?.let{ arrayOf("subscription type" to it)} ?: emptyArray()),
            *(subsection1?.let{ arrayOf("subsection 1" to it)} ?: emptyArray()),
            *(subsection2?.let{ arrayOf("subsection 2" to it)} ?: emptyArray()),
            *(subsection3?.let{ arrayOf("subsection 3" to it)} ?: emptyArray()),
            *(subsection4?.let{ arrayOf("subsection 4" to it)} ?: emptyArray()),
            *(userAgentString?.let{ arrayOf("user agent string" to it)} ?: emptyArray())
        )
    }
}
