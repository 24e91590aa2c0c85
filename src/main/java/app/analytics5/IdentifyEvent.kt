package app.analytics5

import analytics.AnalyticsEvent

/**
 * Analytics event that sends user-level properties. As with the homepage event, the no-argument
 * constructor sets nothing here, and the secondary constructor supplies the name and properties.
 */
class IdentifyEvent() : AnalyticsEvent() {
    /**
     * Only accountType is required. Every other parameter defaults to null and then produces no
     * entry. The ranges and value sets described in the parameter comments are not checked here,
     * so an rfvRecency of 9 or an unlisted accountType is sent as given. testUserProperty1 and
     * testUserProperty2 accept any type and are stored as passed. Call with named arguments, since
     * many neighbouring parameters share a type and a shifted positional argument would land under
     * the wrong key without an error.
     */
    constructor(
        // accountType can be of users registered, lite_registered, or subscriber type
        accountType: String,
        alertCampaignVariant: String? = null,
        appAttStatus: String? = null,
        appBookmarks: Int? = null,
        appBuild: String? = null,
        appDarkMode: Boolean? = null,
        appEditorialLargeWidget: Boolean? = null,
        appEditorialMediumWidget: Boolean? = null,
        appForYouStatus: String? = null,
        appPushStatus: String? = null,
        appStocksSmallWidget: Boolean? = null,
        appSubscriptionType: String? = null,
        appVersion: String? = null,
        appVoiceOver: Boolean? = null,
        appWatchlistLargeWidget: Boolean? = null,
        appWatchlists: Int? = null,
        articleCreditsRemaining: Int? = null,
        articleCreditsUsed: Int? = null,
        // Date of user canceling subscription
        churnDate: String? = null,
        deviceCategory: String? = null,
        deviceOrientation: String? = null,
        deviceOs: String? = null,
        deviceViewer: String? = null,
        // Whether or not a user is a new visitor.
        newVisitor: Boolean? = null,
        // blank, google_play_store, or apple_store
        previousSubscriptionService: String? = null,
        // Bucket (from 5 to 1) according to how many visits the user has had in the last 60 days.
        rfvFrequency: Int? = null,
        // RFV recency value: a number between 0 and 5 with 5 being the most recent.
        rfvRecency: Int? = null,
        // RFV score and volume on different axis provide a look at how loyal or "locked in" a subscriber might be.  Higher numbers indicate more loyal.
        rfvScore: Double? = null,
        // A string which contains the RFV score (three numbers between 1 and 5), the volume, and the digest and article name (if available).
        rfvString: String? = null,
        // RFV volume value: general term for the total volume of a user's usage.  used to calculate rfv_score along with recency and frequency.
        rfvVolume: Int? = null,
        sophiTestId: Array<String>? = null,
        // ssvc score value: automated score to analyze lifecycle of subscriber lifecycle.  Runs daily and ranks each subscriber on scale from 1 to 10 with 1 being least healthy and 10 being most healthy.
        ssvcValue: String? = null,
        // Date your subscription ends
        subscriptionEndDate: String? = null,
        // subscription name
        subscriptionName: String? = null,
        // Date of subscription put into place, this value does not change for renewals
        subscriptionStartDate: String? = null,
        // Term Length unit of subscribers term
        subscriptionTermLength: Double? = null,
        // blank, Annual, Monthly, or Weekly
        subscriptionTermPeriod: String? = null,
        // subscription price
        subscriptionTermPrice: Double? = null,
        testAttribution: Array<String>? = null,
        testId: Array<String>? = null,
        testSegment: Array<String>? = null,
        testUserProperty1: Any? = null,
        testUserProperty2: Any? = null,
        testVariant: Array<String>? = null,
        userAgentString: String? = null,
        // The number of days since the user last visited, as seen by the wall.
        wallDaysSinceLastVisit: Double? = null,
        // The timezone associated to the wall.
        wallTimezone: String? = null,
        // The number of visits from this user measured by the wall.
        wallVisitCount: Double? = null,
        zipcode: String? = null
    ) : this() {
        // The name comes from EventType.Identify rather than a literal, so it follows whatever
        // eventName() returns for it.
        setEventName(EventType.Identify.eventName())
        // "account type" is always the first entry, and the optional ones follow in the
        // alphabetical order written, because Map.plus keeps insertion order. Typing the first map
        // as <String, Any?> lets Int, Double, Boolean and Array values join the chain. A missing
        // key means the value was null; a key is never sent with a null value. Example:
        // IdentifyEvent("subscriber", appBookmarks = 3, newVisitor = false) yields three entries:
        // "account type" to "subscriber", "app bookmarks" to 3, "new visitor" to false.
        setProperties(
            mapOf<String, Any?>(
                "account type" to accountType,
            ) + (alertCampaignVariant?.let{ mapOf("alert campaign variant" to  it)} ?: emptyMap()) +
              (appAttStatus?.let { mapOf("app att status" to it) } ?: emptyMap()) +
              (appBookmarks?.let { mapOf("app bookmarks" to it) } ?: emptyMap()) +
              (appBuild?.let { mapOf("app build" to it) } ?: emptyMap()) +
              (appDarkMode?.let { mapOf("app dark mode" to it) } ?: emptyMap()) +
              (appEditorialLargeWidget?.let { mapOf("app editorial large widget" to it) } ?: emptyMap()) +
              (appEditorialMediumWidget?.let { mapOf("app editorial medium widget" to it) } ?: emptyMap()) +
              (appForYouStatus?.let { mapOf("app for you status" to it) } ?: emptyMap()) +
              (appPushStatus?.let { mapOf("app push status" to it) } ?: emptyMap()) +
              (appStocksSmallWidget?.let { mapOf("app stocks small widget" to it) } ?: emptyMap()) +
              (appSubscriptionType?.let { mapOf("app subscription type" to it) } ?: emptyMap()) +
              (appVersion?.let { mapOf("app version" to it) } ?: emptyMap()) +
              (appVoiceOver?.let { mapOf("app voice over" to it) } ?: emptyMap()) +
              (appWatchlistLargeWidget?.let { mapOf("app watchlist large widget" to it) } ?: emptyMap()) +
              (appWatchlists?.let { mapOf("app watchlists" to it) } ?: emptyMap()) +
              (articleCreditsRemaining?.let { mapOf("article credits remaining" to it) } ?: emptyMap()) +
              (articleCreditsUsed?.let { mapOf("article credits used" to it) } ?: emptyMap()) +
              (churnDate?.let { mapOf("churn date" to it) } ?: emptyMap()) +
              (deviceCategory?.let { mapOf("device category" to it) } ?: emptyMap()) +
              (deviceOrientation?.let { mapOf("device orientation" to it) } ?: emptyMap()) +
              (deviceOs?.let { mapOf("device os" to it) } ?: emptyMap()) +
              (deviceViewer?.let { mapOf("device viewer" to it) } ?: emptyMap()) +
              (newVisitor?.let { mapOf("new visitor" to it) } ?: emptyMap()) +
              (previousSubscriptionService?.let { mapOf("previous subscription service" to it) } ?: emptyMap()) +
              (rfvFrequency?.let { mapOf("rfv frequency" to it) } ?: emptyMap()) +
              (rfvRecency?.let { mapOf("rfv recency" to it) } ?: emptyMap()) +
              (rfvScore?.let { mapOf("rfv score" to it) } ?: emptyMap()) +
              (rfvString?.let { mapOf("rfv string" to it) } ?: emptyMap()) +
              (rfvVolume?.let { mapOf("rfv volume" to it) } ?: emptyMap()) +
              (sophiTestId?.let { mapOf("sophi test id" to it) } ?: emptyMap()) +
              (ssvcValue?.let { mapOf("ssvc value" to it) } ?: emptyMap()) +
              (subscriptionEndDate?.let { mapOf("subscription end date" to it) } ?: emptyMap()) +
              (subscriptionName?.let { mapOf("subscription name" to it) } ?: emptyMap()) +
              (subscriptionStartDate?.let { mapOf("subscription start date" to it) } ?: emptyMap()) +
              (subscriptionTermLength?.let { mapOf("subscription term length" to it) } ?: emptyMap()) +
              (subscriptionTermPeriod?.let { mapOf("subscription term period" to it) } ?: emptyMap()) +
              (subscriptionTermPrice?.let { mapOf("subscription term price" to it) } ?: emptyMap()) +
              (testAttribution?.let { mapOf("test attribution" to it) } ?: emptyMap()) +
              (testId?.let { mapOf("test id" to it) } ?: emptyMap()) +
              (testSegment?.let { mapOf("test segment" to it) } ?: emptyMap()) +
              (testUserProperty1?.let { mapOf("test user property 1" to it) } ?: emptyMap()) +
              (testUserProperty2?.let { mapOf("test user property 2" to it) } ?: emptyMap()) +
              (testVariant?.let { mapOf("test variant" to it) } ?: emptyMap()) +
              (userAgentString?.let { mapOf("user agent string" to it) } ?: emptyMap()) +
              (wallDaysSinceLastVisit?.let { mapOf("wall days since last visit" to it) } ?: emptyMap()) +
              (wallTimezone?.let { mapOf("wall timezone" to it) } ?: emptyMap()) +
              (wallVisitCount?.let { mapOf("wall visit count" to it) } ?: emptyMap()) +
              (zipcode?.let { mapOf("zipcode" to it) } ?: emptyMap())
        )
    }
}
