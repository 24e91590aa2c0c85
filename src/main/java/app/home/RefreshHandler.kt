/*
 * Reacts to refresh signals: a regained connection reloads home only when the screen or its
 * article list is showing an error, while returning to the foreground always reloads.
 */
package app.home

import com.telravex.android.domain.model.RefreshType
import com.telravex.android.ui.state.home.HomeScreenState
import kotlinx.coroutines.flow.FlowCollector

class RefreshHandler(private val viewModel: HomeViewModel) : FlowCollector<RefreshType> {

    override suspend fun emit(value: RefreshType) {
        when (value) {
            RefreshType.CONNECTION -> {
                // Screens already loaded are left alone on reconnect.
                if (viewModel.uiState.state is HomeScreenState.ScreenError
                    || viewModel.uiState.state is HomeScreenState.ArticleListError
                ) {
                    viewModel.refreshHome()
                }
            }

            RefreshType.FOREGROUNDING -> {
                viewModel.refreshHome()
            }
        }
    }
}
