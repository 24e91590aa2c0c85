/*
 * Immutable data holder of user profile attributes for analytics; every field is nullable, so any
 * may be absent, and instances compare equal by value.
 */
package com.telravex.android.domain.model.session

data class UserAnalyticsModel(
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
    val prizm: String?,
    val ssvcs: String?,
    val watchlist: String?
)
