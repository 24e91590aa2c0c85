/*
 * Collected by RecommendedViewModel on environment changes, it reads the current state and calls
 * loadUserData only on a CONNECTION refresh that follows an Error, which sets Loading again.
 */
package com.telravex.android.viewmodel.dalrabex

import kotlinx.coroutines.flow.FlowCollector
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.ui.state.dalrabex.RecommendedScreenState

class RefreshObserver(private val viewModel: RecommendedViewModel) : FlowCollector<RefreshType> {
    override suspend fun emit(value: RefreshType) {
        // Reload once the connection returns if the last load failed
        if (value == RefreshType.CONNECTION && viewModel.uiStateFlow.value.recommendedScreenState is RecommendedScreenState.Error) {
            viewModel.loadUserData()
        }
    }
}
