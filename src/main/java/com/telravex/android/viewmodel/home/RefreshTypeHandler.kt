/*
 * Decides whether a refresh signal reloads the home screen. Returning to the foreground always
 * reloads. A restored connection reloads only while the screen shows a screen-level or
 * article-list error, so content that is showing is kept. Any other refresh type does nothing.
 */
package com.telravex.android.viewmodel.home

import com.telravex.android.domain.model.RefreshType
import com.telravex.android.ui.state.home.HomeScreenState
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshTypeHandler(private val viewModel: HomeNewsViewModel) : FlowCollector<RefreshType> {
    override suspend fun emit(value: RefreshType) {
        onRefreshType(value)
    }

    suspend fun onRefreshType(refreshType: RefreshType) {
        when (refreshType) {
            RefreshType.CONNECTION -> {
                // only reload after reconnecting when the screen is showing an error
                if ((viewModel.currentUiState.state is HomeScreenState.ScreenError)
                    || (viewModel.currentUiState.state is HomeScreenState.ArticleListError)
                ) {
                    viewModel.reload()
                }
            }
            RefreshType.FOREGROUNDING -> {
                viewModel.reload()
            }
            else -> Unit
        }
    }
}
