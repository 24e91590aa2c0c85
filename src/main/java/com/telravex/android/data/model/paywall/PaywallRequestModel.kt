/*
 * Holds the string fields sent when asking for a paywall decision, plus two test-group name
 * constants. Defaults let callers omit app, sophiOs, sophiReferrer and sophiHost. testGroup is the
 * only nullable field, but it has no default, so it must always be passed.
 */
package com.telravex.android.data.model.paywall

data class PaywallRequestModel(
    val sdkFeatureSlug: String,
    val session: String,
    val path: String,
    val contentId: String,
    val accessLevel: String,
    val seoKeywords: String,
    val pageType: String,
    val sectionName: String,
    val country: String,
    val app: String = "Android",
    val jwt: String,
    val sophiDeviceType: String,
    val sophiBrowser: String,
    val sophiOs: String = "Android",
    val sophiDaysSinceLastVisit: String,
    val sophiCount: String,
    val sophiTimeZone: String,
    val sophiReferrer: String = "internal",
    val sophiHost: String = "www.news-site.example",
    val testGroup: String?
)

const val TEST_GROUP_SOPHI = "sophi"
const val TEST_GROUP_METER = "meter"
