/*
 * Loads the article list for one section path into a state flow and reports load failures and
 * section views to tracking. loadSection first marks loading and records subscription status from
 * the session. It then collects results from the home news use case, and each result replaces the
 * loading state with either the articles or an error flag. uiStateFlow exposes the same
 * MutableStateFlow read-only, so screens see every update in order. trackSectionEvent stands apart
 * from the load and needs no call order.
 */
package com.telravex.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telravex.android.domain.model.Result
import environment.EnvironmentManager
import errors.ErrorMessages
import homenews.HomeNewsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import sectioncontainer.SectionContainerUiState
import session.SessionUseCase
import tracking.TrackEventUseCase

class SectionContainerViewModel(
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: TrackEventUseCase,
    private val homeNewsUseCase: HomeNewsUseCase,
    private val environmentManager: EnvironmentManager
) : ViewModel() {

    private val mutableUiState = MutableStateFlow(SectionContainerUiState())
    val uiStateFlow: StateFlow<SectionContainerUiState> = mutableUiState.asStateFlow()

    fun loadSection(sectionPath: String) {
        viewModelScope.launch {
            mutableUiState.update {
                it.copy(
                    isLoading = true,
                    isSubscribed = sessionUseCase.getUserSession().isSubscribed
                )
            }

            // System time is read once per call, when loading starts, and is passed as the start
            // timestamp for this request.
            homeNewsUseCase.getHomeNews(
                startTimestamp = System.currentTimeMillis(),
                slug = sectionPath,
                environmentName = environmentManager.getEnvironmentKey()
            ).collect{ result ->
                mutableUiState.update {
                    // Any result other than Result.Success counts as an error and sets an empty
                    // list, so articles from an earlier load are cleared rather than kept.
                    it.copy(
                        isLoading = false,
                        hasError = result !is Result.Success,
                        articles = (result as? Result.Success)?.value ?: emptyList()
                    )
                }
                if (result !is Result.Success) {
                    // Falls back to a fixed message when ErrorMessages.messageFor gives null for
                    // this result.
                    val error = ErrorMessages.messageFor(result) ?: "Failed to get front section news"
                    trackEventUseCase.trackError(
                        context = "SectionContainer",
                        error = error
                    )
                }
            }
        }
    }

    fun trackSectionEvent(title: String, sectionPath: String) {
        viewModelScope.launch {
            val userSession = sessionUseCase.getUserSession()
            trackEventUseCase.trackSectionView(
                uuid = userSession.id,
                sectionName = title,
                sectionSlug = sectionPath,
                productSlug = "section"
            )
        }
    }
}
