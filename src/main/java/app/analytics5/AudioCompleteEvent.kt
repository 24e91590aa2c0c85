/*
 * Builds the analytics event for audio that has finished playing, carrying article, page,
 * referrer, marketing and media details as a property map. The no-argument constructor only runs
 * the parent constructor, while the full constructor first runs the no-argument one, then names
 * the event "audio_complete" and hands setProperties a single map. Twelve string arguments are
 * required and always appear in that map, while every other argument defaults to null and is left
 * out of the map when null.
 */
package app.analytics5

import analytics.AnalyticsEvent

/**
 * The type itself holds no fields of its own; its data lives only in what the full constructor
 * passes to setEventName and setProperties. Both of those methods come from AnalyticsEvent, so
 * these two calls are the only link between the two types.
 */
class AudioCompleteEvent : AnalyticsEvent {

    /**
     * This constructor calls the parent constructor and does nothing more, so an object made this
     * way gets neither an event name nor properties from this class. The full constructor runs it
     * first, through this(), before it does its own work.
     */
    constructor() : super()

    /**
     * The first twelve parameters are non-null strings and are always put in the map, even when a
     * caller passes an empty string. The rest are nullable with a default of null, so callers can
     * name just the ones they have. Values keep their Kotlin types (String, Int, Double, Boolean
     * or Array<String>) and are not turned into text. The map holds the caller's arrays
     * themselves, so changing an array after the call changes what the map refers to. Each key is
     * spelled out by hand, so renaming a parameter leaves its key as it was.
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
        // Each optional entry is a spread of either a one-pair array or an empty array. Only null
        // drops a key, so false, 0, 0.0 and empty arrays are still sent. For example, with isMute
        // = false and every other optional left at null, the map holds the twelve required keys
        // plus "is mute" to false, which is thirteen entries. The pairs are listed in alphabetical
        // order of key, and mapOf keeps that order when iterating. Every key is distinct, so no
        // entry overwrites another. A new property needs its own key and its own null check in the
        // same style.
        setEventName("audio_complete")
        // Optional values are only included when present
        setProperties(
            mapOf(
                
                "app id" to appId,
                *(if (articleByline != null) arrayOf("article byline" to articleByline) else emptyArray()),
                
                *(if (articleColour != null) arrayOf("article colour" to articleColour) else emptyArray()),
                
                *(if (articleContentSize != null) arrayOf("article content size" to articleContentSize) else emptyArray()),
                
                *(if (articleContentType != null) arrayOf("article content type" to articleContentType) else emptyArray()),
                
                *(if (articleCreditline != null) arrayOf("article creditline" to articleCreditline) else emptyArray()),
                
                "article headline" to articleHeadline,
                "article id" to articleId,
                
                *(if (articleKeywords != null) arrayOf("article keywords" to articleKeywords) else emptyArray()),
                
                *(if (articleLabel != null) arrayOf("article label" to articleLabel) else emptyArray()),
                
                *(if (articleLastModifiedDate != null) arrayOf("article last modified date" to articleLastModifiedDate) else emptyArray()),
                
                *(if (articleOwnership != null) arrayOf("article ownership" to articleOwnership) else emptyArray()),
                
                *(if (articlePublishDate != null) arrayOf("article publish date" to articlePublishDate) else emptyArray()),
                *(if (articleTags != null) arrayOf("article tags" to articleTags) else emptyArray()),
                
                *(if (articleTopics != null) arrayOf("article topics" to articleTopics) else emptyArray()),
                
                *(if (browserViewHeight != null) arrayOf("browser view height" to browserViewHeight) else emptyArray()),
                
                *(if (browserViewWidth != null) arrayOf("browser view width" to browserViewWidth) else emptyArray()),
                "canonical url" to canonicalUrl,
                "environment" to environment,
                
                *(if (firstMarketingCampaign != null) arrayOf("first marketing campaign" to firstMarketingCampaign) else emptyArray()),
                
                *(if (firstMarketingContent != null) arrayOf("first marketing content" to firstMarketingContent) else emptyArray()),
                
                *(if (firstMarketingMedium != null) arrayOf("first marketing medium" to firstMarketingMedium) else emptyArray()),
                
                *(if (firstMarketingSource != null) arrayOf("first marketing source" to firstMarketingSource) else emptyArray()),
                
                *(if (firstMarketingTerms != null) arrayOf("first marketing terms" to firstMarketingTerms) else emptyArray()),
                
                *(if (firstReferrerHost != null) arrayOf("first referrer host" to firstReferrerHost) else emptyArray()),
                "host name" to hostName,
                
                *(if (internalCampaign != null) arrayOf("internal campaign" to internalCampaign) else emptyArray()),
                
                *(if (isMute != null) arrayOf("is mute" to isMute) else emptyArray()),
                
                *(if (isSponsored != null) arrayOf("is sponsored" to isSponsored) else emptyArray()),
                
                *(if (lastArticleByline != null) arrayOf("last article byline" to lastArticleByline) else emptyArray()),
                
                *(if (lastArticleColour != null) arrayOf("last article colour" to lastArticleColour) else emptyArray()),
                
                *(if (lastArticleCreditLine != null) arrayOf("last article credit line" to lastArticleCreditLine) else emptyArray()),
                
                *(if (lastArticleHeadline != null) arrayOf("last article headline" to lastArticleHeadline) else emptyArray()),
                
                *(if (lastArticleId != null) arrayOf("last article id" to lastArticleId) else emptyArray()),
                
                *(if (lastArticleKeywords != null) arrayOf("last article keywords" to lastArticleKeywords) else emptyArray()),
                
                *(if (lastArticleTopics != null) arrayOf("last article topics" to lastArticleTopics) else emptyArray()),
                
                *(if (lastContentType != null) arrayOf("last content type" to lastContentType) else emptyArray()),
                
                *(if (lastInternalCampaign != null) arrayOf("last internal campaign" to lastInternalCampaign) else emptyArray()),
                
                *(if (lastMarketingCampaign != null) arrayOf("last marketing campaign" to lastMarketingCampaign) else emptyArray()),
                
                *(if (lastMarketingContent != null) arrayOf("last marketing content" to lastMarketingContent) else emptyArray()),
                
                *(if (lastMarketingMedium != null) arrayOf("last marketing medium" to lastMarketingMedium) else emptyArray()),
                
                *(if (lastMarketingSource != null) arrayOf("last marketing source" to lastMarketingSource) else emptyArray()),
                
                *(if (lastMarketingTerms != null) arrayOf("last marketing terms" to lastMarketingTerms) else emptyArray()),
                
                *(if (lastSubsection1 != null) arrayOf("last subsection 1" to lastSubsection1) else emptyArray()),
                
                *(if (lastSubsection2 != null) arrayOf("last subsection 2" to lastSubsection2) else emptyArray()),
                
                *(if (lastSubsection3 != null) arrayOf("last subsection 3" to lastSubsection3) else emptyArray()),
                
                *(if (lastSubsection4 != null) arrayOf("last subsection 4" to lastSubsection4) else emptyArray()),
                
                *(if (lastWallName != null) arrayOf("last wall name" to lastWallName) else emptyArray()),
                
                *(if (lastWallReason != null) arrayOf("last wall reason" to lastWallReason) else emptyArray()),
                
                *(if (lastWallType != null) arrayOf("last wall type" to lastWallType) else emptyArray()),
                
                *(if (marketingCampaign != null) arrayOf("marketing campaign" to marketingCampaign) else emptyArray()),
                
                *(if (marketingContent != null) arrayOf("marketing content" to marketingContent) else emptyArray()),
                
                *(if (marketingMedium != null) arrayOf("marketing medium" to marketingMedium) else emptyArray()),
                
                *(if (marketingSource != null) arrayOf("marketing source" to marketingSource) else emptyArray()),
                
                *(if (marketingTerm != null) arrayOf("marketing term" to marketingTerm) else emptyArray()),
                
                *(if (mediaContentId != null) arrayOf("media content id" to mediaContentId) else emptyArray()),
                
                *(if (mediaDurationSeconds != null) arrayOf("media duration seconds" to mediaDurationSeconds) else emptyArray()),
                
                *(if (mediaElapsedSeconds != null) arrayOf("media elapsed seconds" to mediaElapsedSeconds) else emptyArray()),
                
                *(if (mediaFeatureType != null) arrayOf("media feature type" to mediaFeatureType) else emptyArray()),
                
                *(if (mediaPlaybackSpeed != null) arrayOf("media playback speed" to mediaPlaybackSpeed) else emptyArray()),
                
                *(if (mediaPlayer != null) arrayOf("media player" to mediaPlayer) else emptyArray()),
                
                *(if (mediaPlaylistArticleIds != null) arrayOf("media playlist article ids" to mediaPlaylistArticleIds) else emptyArray()),
                
                *(if (mediaPlaylistArticles != null) arrayOf("media playlist articles" to mediaPlaylistArticles) else emptyArray()),
                
                *(if (mediaPlaylistName != null) arrayOf("media playlist name" to mediaPlaylistName) else emptyArray()),
                
                *(if (mediaTitle != null) arrayOf("media title" to mediaTitle) else emptyArray()),
                
                *(if (pageLayout != null) arrayOf("page layout" to pageLayout) else emptyArray()),
                "page name" to pageName,
                "page path" to pagePath,
                
                *(if (pageType != null) arrayOf("page type" to pageType) else emptyArray()),
                "page url" to pageUrl,
                
                *(if (powerUps != null) arrayOf("power ups" to powerUps) else emptyArray()),
                
                *(if (pressReleaseOrganization != null) arrayOf("press release organization" to pressReleaseOrganization) else emptyArray()),
                "referrer host" to referrerHost,
                "referrer url" to referrerUrl,
                "section" to section,
                
                *(if (stockTickers != null) arrayOf("stock tickers" to stockTickers) else emptyArray()),
                
                *(if (subsection1 != null) arrayOf("subsection 1" to subsection1) else emptyArray()),
                
                *(if (subsection2 != null) arrayOf("subsection 2" to subsection2) else emptyArray()),
                
                *(if (subsection3 != null) arrayOf("subsection 3" to subsection3) else emptyArray()),
                
                *(if (subsection4 != null) arrayOf("subsection 4" to subsection4) else emptyArray()),
                
                *(if (userAgentString != null) arrayOf("user agent string" to userAgentString) else emptyArray())
                
            )
        )
    }
}
