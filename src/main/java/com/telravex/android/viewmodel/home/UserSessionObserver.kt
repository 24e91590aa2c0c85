/*
 * Copies each emitted user session into the view model's tier, login and subscription flags and
 * digestFilterText. It then triggers the session check and load, and after that reports the tier
 * to the Chartbeat tracker.
 */
package com.telravex.android.viewmodel.home

import com.chartbeat.androidsdk.Tracker
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import kotlinx.coroutines.flow.FlowCollector

internal class UserSessionObserver(private val viewModel: HomeNewsViewModel) : FlowCollector<UserSessionModel> {
    override suspend fun emit(value: UserSessionModel) {
        onUserSession(value)
    }

    suspend fun onUserSession(userSessionModel: UserSessionModel) {
        // These are assigned before checkSessionAndLoad runs, so anything it reads from these
        // fields reflects this session.
        viewModel.userTier = userSessionModel.userTier
        viewModel.digestFilterText = userSessionModel.id
        viewModel.isUserLoggedIn = userSessionModel.isLoggedIn
        viewModel.isPremiumApp = userSessionModel.isSubscribed
        viewModel.checkSessionAndLoad()
        // Tiers other than Anonymous, Registered and Subscriber are reported as anonymous.
        when (userSessionModel.userTier) {
            UserTier.Anonymous -> Tracker.setUserAnonymous()
            UserTier.Registered -> Tracker.setUserLoggedIn()
            UserTier.Subscriber -> Tracker.setUserPaid()
            else -> Tracker.setUserAnonymous()
        }
    }
}
