/*
 * Builds the analytics event for an audio pause. The secondary constructor fixes the event name
 * and turns its arguments into one map keyed by readable phrases. It then hands that map to the
 * inherited setProperties. Twelve page and article arguments are required, and their entries are
 * always added. Every other argument defaults to null and gets an entry only when a value is
 * given, so an absent field leaves no key at all rather than a key mapped to null. The no-argument
 * primary constructor makes an instance without calling setEventName or setProperties.
 */
package app.analytics5

import analytics.AnalyticsEvent
import app.result.PairFactory.pairOf

/**
 * Both constructors pass through the empty primary one. Only the secondary constructor sets a name
 * and properties, so AudioPauseEvent() carries neither from this class.
 */
class AudioPauseEvent() : AnalyticsEvent() {

    /**
     * The parameters without defaults must always be supplied. Most of the optional ones share the
     * type String?, so named arguments are the reliable way to set them: a positional call could
     * put a value under the wrong key without any compile error.
     */
    constructor(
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
        isMute: Boolean? = null,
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
        mediaContentId: String? = null,
        mediaDurationSeconds: Double? = null,
        mediaElapsedSeconds: Double? = null,
        mediaFeatureType: String? = null,
        mediaPlaybackSpeed: Double? = null,
        mediaPlayer: String? = null,
        mediaPlaylistArticleIds: Array<String>? = null,
        mediaPlaylistArticles: Array<String>? = null,
        mediaPlaylistName: String? = null,
        mediaTitle: String? = null,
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
        // The name is the same literal for every instance built here; callers control only the
        // properties.
        setEventName("audio_pause")
        // Entries are listed in alphabetical order of key text, and mapOf keeps insertion order
        // when iterated, so consumers see keys in that order. Each key occurs once. A repeated key
        // would keep only its last value. Passing just the twelve required arguments gives a map
        // of exactly 12 entries.
        val params = mapOf(
            pairOf("app id", appId),
            * (articleByline?.let {
                // When the byline is non-null, let builds a one-element array holding the pair and
                // the spread operator inlines that single pair. When it is null, the elvis gives
                // arrayOf(), which spreads to nothing. The whole String array becomes one value,
                // not one entry per name.
                arrayOf(pairOf("article byline", it))
            } ?: arrayOf()),
            * (articleColour?.let {
                arrayOf(pairOf("article colour", it))
            } ?: arrayOf()),
            * (articleContentSize?.let {
                // Numeric values keep their own type: this one stays an Int and the media timing
                // fields stay Doubles. The map's values are therefore a mix of String, Int,
                // Double, Boolean and Array<String>.
                arrayOf(pairOf("article content size", it))
            } ?: arrayOf()),
            * (articleContentType?.let {
                arrayOf(pairOf("article content type", it))
            } ?: arrayOf()),
            * (articleCreditline?.let {
                arrayOf(pairOf("article creditline", it))
            } ?: arrayOf()),
            pairOf("article headline", articleHeadline),
            pairOf("article id", articleId),
            * (articleKeywords?.let {
                // Keywords stay a single array value. An empty array is non-null, so it still
                // produces an entry, just one with no elements.
                arrayOf(pairOf("article keywords", it))
            } ?: arrayOf()),
            * (articleLabel?.let {
                arrayOf(pairOf("article label", it))
            } ?: arrayOf()),
            * (articleLastModifiedDate?.let {
                arrayOf(pairOf("article last modified date", it))
            } ?: arrayOf()),
            * (articleOwnership?.let {
                arrayOf(pairOf("article ownership", it))
            } ?: arrayOf()),
            * (articlePublishDate?.let {
                arrayOf(pairOf("article publish date", it))
            } ?: arrayOf()),
            * (articleTags?.let {
                arrayOf(pairOf("article tags", it))
            } ?: arrayOf()),
            * (articleTopics?.let {
                arrayOf(pairOf("article topics", it))
            } ?: arrayOf()),
            * (browserViewHeight?.let {
                arrayOf(pairOf("browser view height", it))
            } ?: arrayOf()),
            * (browserViewWidth?.let {
                arrayOf(pairOf("browser view width", it))
            } ?: arrayOf()),
            pairOf("canonical url", canonicalUrl),
            pairOf("environment", environment),
            * (firstMarketingCampaign?.let {
                arrayOf(pairOf("first marketing campaign", it))
            } ?: arrayOf()),
            * (firstMarketingContent?.let {
                arrayOf(pairOf("first marketing content", it))
            } ?: arrayOf()),
            * (firstMarketingMedium?.let {
                arrayOf(pairOf("first marketing medium", it))
            } ?: arrayOf()),
            * (firstMarketingSource?.let {
                arrayOf(pairOf("first marketing source", it))
            } ?: arrayOf()),
            * (firstMarketingTerms?.let {
                arrayOf(pairOf("first marketing terms", it))
            } ?: arrayOf()),
            * (firstReferrerHost?.let {
                arrayOf(pairOf("first referrer host", it))
            } ?: arrayOf()),
            pairOf("host name", hostName),
            * (internalCampaign?.let {
                arrayOf(pairOf("internal campaign", it))
            } ?: arrayOf()),
            * (isMute?.let {
                // Only null is filtered, so false is recorded. With isMute = false and isSponsored
                // left null, the map gains "is mute" mapped to false and has no "is sponsored"
                // key.
                arrayOf(pairOf("is mute", it))
            } ?: arrayOf()),
            * (isSponsored?.let {
                arrayOf(pairOf("is sponsored", it))
            } ?: arrayOf()),
            * (lastArticleByline?.let {
                arrayOf(pairOf("last article byline", it))
            } ?: arrayOf()),
            * (lastArticleColour?.let {
                arrayOf(pairOf("last article colour", it))
            } ?: arrayOf()),
            * (lastArticleCreditLine?.let {
                // The key text is spelled independently of the parameter name, so renaming a
                // parameter leaves the reported key unchanged, and editing a key string changes
                // what is reported.
                arrayOf(pairOf("last article credit line", it))
            } ?: arrayOf()),
            * (lastArticleHeadline?.let {
                arrayOf(pairOf("last article headline", it))
            } ?: arrayOf()),
            * (lastArticleId?.let {
                arrayOf(pairOf("last article id", it))
            } ?: arrayOf()),
            * (lastArticleKeywords?.let {
                arrayOf(pairOf("last article keywords", it))
            } ?: arrayOf()),
            * (lastArticleTopics?.let {
                arrayOf(pairOf("last article topics", it))
            } ?: arrayOf()),
            * (lastContentType?.let {
                arrayOf(pairOf("last content type", it))
            } ?: arrayOf()),
            * (lastInternalCampaign?.let {
                arrayOf(pairOf("last internal campaign", it))
            } ?: arrayOf()),
            * (lastMarketingCampaign?.let {
                arrayOf(pairOf("last marketing campaign", it))
            } ?: arrayOf()),
            * (lastMarketingContent?.let {
                arrayOf(pairOf("last marketing content", it))
            } ?: arrayOf()),
            * (lastMarketingMedium?.let {
                arrayOf(pairOf("last marketing medium", it))
            } ?: arrayOf()),
            * (lastMarketingSource?.let {
                arrayOf(pairOf("last marketing source", it))
            } ?: arrayOf()),
            * (lastMarketingTerms?.let {
                arrayOf(pairOf("last marketing terms", it))
            } ?: arrayOf()),
            * (lastSubsection1?.let {
                arrayOf(pairOf("last subsection 1", it))
            } ?: arrayOf()),
            * (lastSubsection2?.let {
                arrayOf(pairOf("last subsection 2", it))
            } ?: arrayOf()),
            * (lastSubsection3?.let {
                arrayOf(pairOf("last subsection 3", it))
            } ?: arrayOf()),
            * (lastSubsection4?.let {
                arrayOf(pairOf("last subsection 4", it))
            } ?: arrayOf()),
            * (lastWallName?.let {
                // The three wall fields are checked one by one, so any subset of them can appear.
                // Nothing requires a wall name to come with a reason or type.
                arrayOf(pairOf("last wall name", it))
            } ?: arrayOf()),
            * (lastWallReason?.let {
                arrayOf(pairOf("last wall reason", it))
            } ?: arrayOf()),
            * (lastWallType?.let {
                arrayOf(pairOf("last wall type", it))
            } ?: arrayOf()),
            * (marketingCampaign?.let {
                arrayOf(pairOf("marketing campaign", it))
            } ?: arrayOf()),
            * (marketingContent?.let {
                arrayOf(pairOf("marketing content", it))
            } ?: arrayOf()),
            * (marketingMedium?.let {
                arrayOf(pairOf("marketing medium", it))
            } ?: arrayOf()),
            * (marketingSource?.let {
                arrayOf(pairOf("marketing source", it))
            } ?: arrayOf()),
            * (marketingTerm?.let {
                arrayOf(pairOf("marketing term", it))
            } ?: arrayOf()),
            * (mediaContentId?.let {
                arrayOf(pairOf("media content id", it))
            } ?: arrayOf()),
            * (mediaDurationSeconds?.let {
                // The twelve required arguments plus mediaDurationSeconds = 180.0 and
                // mediaElapsedSeconds = 42.5 give 14 entries, both media values held as Doubles.
                // Values pass through as given. No range is applied and elapsed is not compared
                // with duration.
                arrayOf(pairOf("media duration seconds", it))
            } ?: arrayOf()),
            * (mediaElapsedSeconds?.let {
                arrayOf(pairOf("media elapsed seconds", it))
            } ?: arrayOf()),
            * (mediaFeatureType?.let {
                arrayOf(pairOf("media feature type", it))
            } ?: arrayOf()),
            * (mediaPlaybackSpeed?.let {
                // Playback speed is recorded as given, so 1.0, 1.5 or 0.0 each produce an entry.
                // Only a null speed leaves the key out.
                arrayOf(pairOf("media playback speed", it))
            } ?: arrayOf()),
            * (mediaPlayer?.let {
                arrayOf(pairOf("media player", it))
            } ?: arrayOf()),
            * (mediaPlaylistArticleIds?.let {
                // The two playlist arrays go under separate keys and their lengths are not
                // compared, so nothing here pairs ids with articles by index.
                arrayOf(pairOf("media playlist article ids", it))
            } ?: arrayOf()),
            * (mediaPlaylistArticles?.let {
                arrayOf(pairOf("media playlist articles", it))
            } ?: arrayOf()),
            * (mediaPlaylistName?.let {
                arrayOf(pairOf("media playlist name", it))
            } ?: arrayOf()),
            * (mediaTitle?.let {
                arrayOf(pairOf("media title", it))
            } ?: arrayOf()),
            * (pageLayout?.let {
                arrayOf(pairOf("page layout", it))
            } ?: arrayOf()),
            pairOf("page name", pageName),
            pairOf("page path", pagePath),
            * (pageType?.let {
                arrayOf(pairOf("page type", it))
            } ?: arrayOf()),
            pairOf("page url", pageUrl),
            * (powerUps?.let {
                // Like the other Array<String> fields, power ups goes in as one array value under
                // a single key.
                arrayOf(pairOf("power ups", it))
            } ?: arrayOf()),
            * (pressReleaseOrganization?.let {
                arrayOf(pairOf("press release organization", it))
            } ?: arrayOf()),
            pairOf("referrer host", referrerHost),
            pairOf("referrer url", referrerUrl),
            pairOf("section", section),
            * (stockTickers?.let {
                arrayOf(pairOf("stock tickers", it))
            } ?: arrayOf()),
            * (subsection1?.let {
                // The current subsection fields mirror the "last subsection" ones above but use
                // keys without the "last" prefix. Each is independent, so subsection 3 can appear
                // without 1 or 2.
                arrayOf(pairOf("subsection 1", it))
            } ?: arrayOf()),
            * (subsection2?.let {
                arrayOf(pairOf("subsection 2", it))
            } ?: arrayOf()),
            * (subsection3?.let {
                arrayOf(pairOf("subsection 3", it))
            } ?: arrayOf()),
            * (subsection4?.let {
                arrayOf(pairOf("subsection 4", it))
            } ?: arrayOf()),
            * (userAgentString?.let {
                // This is the final mapOf argument. An empty string is non-null and is still
                // recorded, because a field is left out only when it is null.
                arrayOf(pairOf("user agent string", it))
            } ?: arrayOf())
        )
        // All properties go in one call with the finished map, and nothing is added afterwards. A
        // new field has to join the mapOf list above, at the spot that keeps the keys
        // alphabetical.
        setProperties(params)
    }
}
