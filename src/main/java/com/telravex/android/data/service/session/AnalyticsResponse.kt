/*
 * Holds the user analytics payload returned by SessionService.getUserAnalytics. Every field is
 * nullable, so any of them may be absent.
 */
package com.telravex.android.data.service.session

/**
 * Every value is a String except emailVerified, which is a Boolean.
 */
data class AnalyticsResponse(
    val birthYear: String?,
    val country: String?,
    val displayName: String?,
    val emailVerified: Boolean?,
    val extUserId: String?,
    val brazeId: String?,
    val gender: String?,
    val guid: String?,
    val incomeRange: String?,
    val industry: String?,
    val loginProvider: String?,
    val newsletter: String?,
    val position: String?,
    val postal: String?,
    val prizm: String? ,
    val ssvcs: String?,
    val watchlist: String?
)
