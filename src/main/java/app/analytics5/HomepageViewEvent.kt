package app.analytics5

import analytics.AnalyticsEvent

/**
 * Analytics event for a homepage view. The no-argument constructor sets neither name nor
 * properties here. The secondary constructor delegates to it and then sets both.
 */
class HomepageViewEvent() : AnalyticsEvent() {
    /**
     * The ten page and referrer values before adMode are required and always sent. Every other
     * parameter defaults to null and is then left out of the event. A non-null empty string still
     * produces an entry, since only null is filtered. Most parameters share the String type, so a
     * shifted positional argument moves a value under the wrong key without a compile error. Call
     * with named arguments, and keep the required ones first if the list is reordered.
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
        /**
         * Whether the ad mode is on or off.
         */
        adMode: String? = null,
        // The UI displayed within an app session.
        appUi: String? = null,
        // The height, in pixels, of the portion of the browser window where the page content is displayed (also known as the viewport).
        browserViewHeight: Int? = null,
        // The width, in pixels, of the portion of the browser window where the page content is displayed (also known as the viewport).
        browserViewWidth: Int? = null,
        // The campaign that first brought the user to your site.
        firstMarketingCampaign: String? = null,
        // The first page a user visited after arriving via paid search ad.
        firstMarketingContent: String? = null,
        // The type of channel or how the user first came to your site (such as organic search, paid search, social).
        firstMarketingMedium: String? = null,
        // The specific outlet where the user first came across your site.
        firstMarketingSource: String? = null,
        // The terms that identified your site when the user visited your site.
        firstMarketingTerms: String? = null,
        // A website that a visitor came from.
        firstReferrerHost: String? = null,
        // Used by internal teams to track internally-driven content.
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
        /**
         * For the wall events to understand what wall name is being set,
         * the wall arguments from that wall will show in the campaign events with _last as the prefix.
         */
        lastWallName: String? = null,
        /**
         * The reason that the user was shown the wall
         */
        lastWallReason: String? = null,
        /**
         * The type of wall shown (paywall, overlay, etc.)
         */
        lastWallType: String? = null,
        // The name of the paid search campaign.
        marketingCampaign: String? = null,
        // The title of the page or location that was clicked in a paid search ad.
        marketingContent: String? = null,
        // The type of channel or how the user came to your site (such as organic search, paid search, social).
        marketingMedium: String? = null,
        // The specific outlet from which your user came to your site.
        marketingSource: String? = null,
        // The terms that identified your site in a paid search ad.
        marketingTerm: String? = null,
        // The layout of the page.
        pageLayout: String? = null,
        // The type of page (section, article).
        pageType: String? = null,
        // The internal department that requested the press release
        pressReleaseOrganization: String? = null,
        // The bolded text above an article that links to a subsection page
        subsection1: String? = null,
        subsection2: String? = null,
        subsection3: String? = null,
        subsection4: String? = null,
        // User agent browser header
        userAgentString: String? = null,
    ) : this() {
        // The event name is a literal here, not taken from EventType as in IdentifyEvent, so
        // renaming the event means editing this string. Below, each `+` returns a new
        // insertion-ordered map, so keys come out alphabetically as written. If a key were ever
        // listed twice, the later value would replace the earlier one. The explicit <String, Any?>
        // on the first map sets the value type for the whole chain, which lets Int and Array
        // values join it. The byline and keywords arrays go in as Array objects, whose equals
        // compares identity and whose toString does not list the elements. Example: with only
        // adMode = "on" and browserViewHeight = 800 set, the map holds 12 entries, beginning "ad
        // mode", "app id", "browser view height", "canonical url".
        setEventName("homepage_view")
        // Optional properties are only included when set; entries keep this order.
        setProperties(
            (adMode?.let { mapOf<String, Any?>("ad mode" to it) } ?: emptyMap())
                    + mapOf("app id" to appId)
                    + (appUi?.let { mapOf("app ui" to it) } ?: emptyMap())
                    + (browserViewHeight?.let { mapOf("browser view height" to it) } ?: emptyMap())
                    + (browserViewWidth?.let { mapOf("browser view width" to it) } ?: emptyMap())
                    + mapOf("canonical url" to canonicalUrl)
                    + mapOf("environment" to environment)
                    + (firstMarketingCampaign?.let { mapOf("first marketing campaign" to it) } ?: emptyMap())
                    + (firstMarketingContent?.let { mapOf("first marketing content" to it) } ?: emptyMap())
                    + (firstMarketingMedium?.let { mapOf("first marketing medium" to it) } ?: emptyMap())
                    + (firstMarketingSource?.let { mapOf("first marketing source" to it) } ?: emptyMap())
                    + (firstMarketingTerms?.let { mapOf("first marketing terms" to it) } ?: emptyMap())
                    + (firstReferrerHost?.let { mapOf("first referrer host" to it) } ?: emptyMap())
                    + mapOf("host name" to hostName)
                    + (internalCampaign?.let { mapOf("internal campaign" to it) } ?: emptyMap())
                    + (lastArticleByline?.let { mapOf("last article byline" to it) } ?: emptyMap())
                    + (lastArticleColour?.let { mapOf("last article colour" to it) } ?: emptyMap())
                    + (lastArticleCreditLine?.let { mapOf("last article credit line" to it) } ?: emptyMap())
                    + (lastArticleHeadline?.let { mapOf("last article headline" to it) } ?: emptyMap())
                    + (lastArticleId?.let { mapOf("last article id" to it) } ?: emptyMap())
                    + (lastArticleKeywords?.let { mapOf("last article keywords" to it) } ?: emptyMap())
                    + (lastArticleTopics?.let { mapOf("last article topics" to it) } ?: emptyMap())
                    + (lastContentType?.let { mapOf("last content type" to it) } ?: emptyMap())
                    + (lastInternalCampaign?.let { mapOf("last internal campaign" to it) } ?: emptyMap())
                    + (lastMarketingCampaign?.let { mapOf("last marketing campaign" to it) } ?: emptyMap())
                    + (lastMarketingContent?.let { mapOf("last marketing content" to it) } ?: emptyMap())
                    + (lastMarketingMedium?.let { mapOf("last marketing medium" to it) } ?: emptyMap())
                    + (lastMarketingSource?.let { mapOf("last marketing source" to it) } ?: emptyMap())
                    + (lastMarketingTerms?.let { mapOf("last marketing terms" to it) } ?: emptyMap())
                    + (lastSubsection1?.let { mapOf("last subsection 1" to it) } ?: emptyMap())
                    + (lastSubsection2?.let { mapOf("last subsection 2" to it) } ?: emptyMap())
                    + (lastSubsection3?.let { mapOf("last subsection 3" to it) } ?: emptyMap())
                    + (lastSubsection4?.let { mapOf("last subsection 4" to it) } ?: emptyMap())
                    + (lastWallName?.let { mapOf("last wall name" to it) } ?: emptyMap())
                    + (lastWallReason?.let { mapOf("last wall reason" to it) } ?: emptyMap())
                    + (lastWallType?.let { mapOf("last wall type" to it) } ?: emptyMap())
                    + (marketingCampaign?.let { mapOf("marketing campaign" to it) } ?: emptyMap())
                    + (marketingContent?.let { mapOf("marketing content" to it) } ?: emptyMap())
                    + (marketingMedium?.let { mapOf("marketing medium" to it) } ?: emptyMap())
                    + (marketingSource?.let { mapOf("marketing source" to it) } ?: emptyMap())
                    + (marketingTerm?.let { mapOf("marketing term" to it) } ?: emptyMap())
                    + (pageLayout?.let { mapOf("page layout" to it) } ?: emptyMap())
                    + mapOf("page name" to pageName)
                    + mapOf("page path" to pagePath)
                    + (pageType?.let { mapOf("page type" to it) } ?: emptyMap())
                    + mapOf("page url" to pageUrl)
                    + (pressReleaseOrganization?.let { mapOf("press release organization" to it) } ?: emptyMap())
                    + mapOf("referrer host" to referrerHost)
                    + mapOf("referrer url" to referrerUrl)
                    + mapOf("section" to section)
                    + (subsection1?.let { mapOf("subsection 1" to it) } ?: emptyMap())
                    + (subsection2?.let { mapOf("subsection 2" to it) } ?: emptyMap())
                    + (subsection3?.let { mapOf("subsection 3" to it) } ?: emptyMap())
                    + (subsection4?.let { mapOf("subsection 4" to it) } ?: emptyMap())
                    + (userAgentString?.let { mapOf("user agent string" to it) } ?: emptyMap())
        )
    }
}
