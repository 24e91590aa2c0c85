/*
 * Copies each field of an AnalyticsResponse one-to-one into a UserAnalyticsModel, with no renaming
 * or defaults.
 */
package app.session4

import com.telravex.android.data.service.session.AnalyticsResponse
import com.telravex.android.domain.model.session.UserAnalyticsModel

/**
 * Values pass through unchanged, so a null in the response reaches the model as it is.
 */
fun AnalyticsResponse.toUserAnalyticsModel(): UserAnalyticsModel =
    UserAnalyticsModel(
        birthYear = birthYear,
        country = country,
        displayName = displayName,
        emailVerified = emailVerified,
        extUserId = extUserId,
        brazeId = brazeId,
        gender = gender,
        guid = guid,
        incomeRange = incomeRange,
        industry = industry,
        loginProvider = loginProvider,
        newsletter = newsletter,
        position = position,
        postal = postal,
        prizm = prizm,
        ssvcs = ssvcs,
        watchlist = watchlist
    )
