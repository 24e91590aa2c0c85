/*
 * Reloads watchlists and news only when a connection-type refresh arrives while the news feed is
 * in its Error state; other values are ignored.
 */
package app.misarix

import com.telravex.android.domain.model.RefreshType
import com.telravex.android.ui.state.dalrabex.WatchlistsNewsFeedState
import kotlinx.coroutines.flow.FlowCollector

class RefreshConnectionObserver(private val viewModel: WatchlistsViewModel) : FlowCollector<RefreshType?> {

    override suspend fun emit(value: RefreshType?) {
        if (value == RefreshType.CONNECTION && viewModel.uiState.newsFeedState is WatchlistsNewsFeedState.Error) viewModel.reloadAll()
    }

}
