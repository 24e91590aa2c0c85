/*
 * Holds the alerts settings screen state and keeps it in step with the alerts, session and
 * tracking use cases. Every change copies the private uiState and then pushes that copy into the
 * LiveData, so uiState is the value the toggles read. On creation it reads the stored alert
 * statuses synchronously and loads the login state in a coroutine. Each toggle flips the current
 * value, updates the screen and calls the alerts use case, then sends a push-permission identify
 * event.
 */
package com.telravex.android.viewmodel.alerts

import abtesting.AbTestingUseCase
import alerting.AlertsUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import barchart.BarchartUseCase
import bookmarks.BookmarkUseCase
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.ui.state.alerts.AlertsSettingsUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import session.SessionUseCase
import subscription.SubscriptionUseCase
import tracking.TrackEventUseCase

class AlertsSettingsViewModel(
    private val sessionUseCase: SessionUseCase,
    private val abTestingUseCase: AbTestingUseCase,
    private val alertsUseCase: AlertsUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val bookmarkUseCase: BookmarkUseCase,
    private val subscriptionUseCase: SubscriptionUseCase,
    private val trackEventUseCase: TrackEventUseCase,
) : ViewModel() {

    /**
     * Kept beside the LiveData so toggles read the latest value directly. Both must be updated
     * together on every change.
     */
    private var uiState = AlertsSettingsUiState()
    private val mutableUiStateLiveData: MutableLiveData<AlertsSettingsUiState> =
        MutableLiveData(uiState)
    val uiStateLiveData: LiveData<AlertsSettingsUiState> = mutableUiStateLiveData

    init {
        updateAlertStatus()
        loadLoginState()
    }

    private fun trackPushPermission() {
        viewModelScope.launch {
            trackEventUseCase.identifyEvent(
                eventType = IdentifyEventType.PushPermission,
                totalNotifications = 376,
                iOsVersionNumber = "8.8",
                dbPersistentId = NewsApplication.areNotificationsEnabled()
            )
        }
    }

    fun updateAlertStatus() {
        val breakingNewsStatus = alertsUseCase.getBreakingNewsStatus()
        val stockAlertStatus = alertsUseCase.getStockAlertStatus()

        // Breaking news counts as active for any stored value other than -1, for example 0 or 2.
        // Stock alerts are active only when the value is exactly 1.
        uiState = uiState.copy(
            breakingNewsActive = breakingNewsStatus != -1,
            stockAlertsActive = stockAlertStatus == 1
        )
        mutableUiStateLiveData.value = uiState
    }

    /**
     * Returns the Job so a caller can wait for the session read to finish.
     */
    fun loadLoginState(): Job = viewModelScope.launch {
        val userSession = sessionUseCase.getUserSession()
        uiState = uiState.copy(isLoggedIn = userSession.isLoggedIn)
        mutableUiStateLiveData.value = uiState
    }

    fun toggleBreakingNews() {
        viewModelScope.launch {
            // The new value is shown before setBreakingNewsEnabled runs, so the switch changes
            // without waiting on the use case.
            val updatedValue = !uiState.breakingNewsActive
            uiState = uiState.copy(breakingNewsActive = updatedValue)
            mutableUiStateLiveData.value = uiState

            alertsUseCase.setBreakingNewsEnabled(updatedValue)
            trackPushPermission()
        }
    }

    fun toggleStockAlerts() {
        viewModelScope.launch {
            uiState = uiState.copy(
                isStockAlertsLoading = true
            )
            mutableUiStateLiveData.value = uiState

            // Read after the loading copy, which leaves stockAlertsActive unchanged, so this is
            // still the value from before the toggle.
            val updatedValue = !uiState.stockAlertsActive

            // Every emission clears the loading flag and applies the requested state
            alertsUseCase.updateStockAlerts(updatedValue, true).collect {
                uiState = uiState.copy(
                    isStockAlertsLoading = false,
                    stockAlertsActive = updatedValue
                )
                mutableUiStateLiveData.value = uiState
            }
            // Runs only after collect returns, that is once the update flow completes.
            trackPushPermission()
        }
    }

    fun trackSettingsPageView(title: String) {
        viewModelScope.launch {
            val userSession = sessionUseCase.getUserSession()

            trackEventUseCase.trackPageView(
                uuid = userSession.id,
                pageName = title,
                pageSlug = "alerts-settings",
                pageType = PageViewType.SectionPageType,
                productSlug = "settings"
            )
        }
    }
}
