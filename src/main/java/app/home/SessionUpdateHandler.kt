/*
 * Copies each emitted user session onto the view model's tier, id, login and subscription fields,
 * refreshes user state from them, then tells the analytics Tracker which kind of user this is.
 */
package app.home

import com.chartbeat.androidsdk.Tracker
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import kotlinx.coroutines.flow.FlowCollector

class SessionUpdateHandler(private val viewModel: HomeViewModel) : FlowCollector<UserSessionModel> {

    override suspend fun emit(value: UserSessionModel) {
        viewModel.userTier = value.userTier
        viewModel.userId = value.id
        viewModel.isLoggedIn = value.isLoggedIn
        viewModel.isSubscribed = value.isSubscribed

        viewModel.refreshUserState()

        // Registered maps to logged in and Subscriber to paid; Anonymous and any other tier are
        // reported as anonymous.
        when (value.userTier) {
            UserTier.Anonymous -> {
                Tracker.setUserAnonymous()
            }

            UserTier.Registered -> {
                Tracker.setUserLoggedIn()
            }

            UserTier.Subscriber -> {
                Tracker.setUserPaid()
            }

            else -> {
                Tracker.setUserAnonymous()
            }
        }
    }
}
