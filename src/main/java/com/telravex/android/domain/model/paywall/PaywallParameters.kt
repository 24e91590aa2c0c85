/*
 * Gathers a user session, a nullable previous session id, and non-null strings for the country,
 * the article and three sophi-prefixed values.
 */
package com.telravex.android.domain.model.paywall

import com.telravex.android.domain.model.session.UserSessionModel

data class PaywallParameters(
        val userSession: UserSessionModel,
        val lastUserSessionID: String?,

        val country: String,
        val articlePath: String,
        val articleContentId: String,
        val articleAccessLevel: String,
        val articleSeoKeywords: String,
        val articlePageType: String,
        val articleSectionName: String,

        val sophiDeviceType: String,
        val sophiDaysSinceLastVisit: String,
        val sophiCount: String
)
