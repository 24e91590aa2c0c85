/*
 * Keeps the alerts screen's loading and visibility flags in an immutable AlertsUiState and reports
 * page views for the alerts section. Each setter replaces the state with a modified copy and
 * republishes it through the LiveData that getUiStateLiveData exposes, so observers always receive
 * a whole snapshot.
 */
package com.telravex.android.viewmodel.alerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bw.SessionUseCase
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.ui.state.alerts.AlertsUiState
import kotlinx.coroutines.launch
import vv.TrackEventUseCase

class AlertsViewModel(
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: TrackEventUseCase
) : ViewModel() {

    /**
     * This field is the only source for updates; the LiveData is set from it after each copy, so
     * both hold the same snapshot.
     */
    private var uiState = AlertsUiState()
    private val liveUiState = MutableLiveData(uiState)

    fun setLoading(isLoading: Boolean) {
        uiState = uiState.copy(isLoading = isLoading)

        // Setting value directly must happen on the main thread, as LiveData requires.
        liveUiState.value = uiState
    }

    fun getUiStateLiveData(): LiveData<AlertsUiState> {
        return liveUiState
    }

    fun setVisible(isVisible: Boolean) {
        uiState = uiState.copy(isVisible = isVisible)

        liveUiState.value = uiState
    }

    fun trackPageView(pageTitle: String) {
        // The coroutine lives in viewModelScope, so the session lookup and the tracking call are
        // cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            trackEventUseCase.trackPageView(
                sessionId = session.id,
                pageTitle = pageTitle,
                pagePathName = "alerts",
                pageType = PageViewType.SectionPageType,
                parentPageType = "alerts"
            )
        }
    }
}
