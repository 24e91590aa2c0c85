/*
 * Reloads the user's watchlists for every session value that reaches it, without reading the
 * value.
 */
package app.misarix

import com.telravex.android.domain.model.session.UserSessionModel
import kotlinx.coroutines.flow.FlowCollector

class SessionWatchlistObserver(private val viewModel: WatchlistsViewModel) : FlowCollector<UserSessionModel> {

    override suspend fun emit(value: UserSessionModel) {
        viewModel.loadUserWatchlists()
    }

}
