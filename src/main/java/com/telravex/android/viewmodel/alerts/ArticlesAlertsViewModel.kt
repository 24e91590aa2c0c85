/*
 * Loads article alerts, the badge count and the push-toggle state from AlertsUseCase into one
 * ArticlesAlertsUiState that observeUiState exposes. Every change copies the current state, sets
 * only its own fields and republishes it. Toggling notifications updates the whole list, then
 * calls refresh to reload alerts, badge and toggle state. showError sets the error flag, and
 * toggling notifications clears it.
 */
package com.telravex.android.viewmodel.alerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telravex.android.domain.model.alerts.AlertsModel
import com.telravex.android.ui.state.alerts.ArticlesAlertsUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import rv.AlertsUseCase

class ArticlesAlertsViewModel(private val alertsUseCase: AlertsUseCase) : ViewModel() {

    /**
     * The state starts as loading, and only loadArticleAlerts sets isLoading to false.
     */
    private var uiState = ArticlesAlertsUiState(isLoading = true)
    private val uiStateLiveData = MutableLiveData(uiState)

    private fun resetState() {
        uiState = uiState.copy(hasError = false)
        uiStateLiveData.value = uiState
    }

    fun updateNotifications(isEnabled: Boolean) {
        viewModelScope.launch {
            // Only the first emission is awaited before refresh runs. setNotificationsEnabled and
            // resetState below do not wait for this update.
            alertsUseCase.updateNotifications(entireList = true, pushEnabled = isEnabled).first()
            refresh()
        }
        alertsUseCase.setNotificationsEnabled(isEnabled)
        resetState()
    }

    fun checkNotificationsEnabled() = viewModelScope.launch {
        val topics = alertsUseCase.getPushTopics()
        // A null topic list gives false. So do topics whose isEnabled values are all false or
        // null. One topic with isEnabled true gives true.
        val notificationsEnabled = topics?.any { it.isEnabled == true } == true
        uiState = uiState.copy(
            isPushToggleChecked = notificationsEnabled
        )
        uiStateLiveData.value = uiState
    }

    fun observeUiState(): LiveData<ArticlesAlertsUiState> {
        return uiStateLiveData
    }

    fun loadArticleAlerts(): Job {
        return viewModelScope.launch {
            val articleAlerts = alertsUseCase.getAlerts()

            uiState = uiState.copy(
                isLoading = false,
                alerts = articleAlerts
            )
            uiStateLiveData.value = uiState
        }
    }

    /**
     * The three updates are not sequenced: two run as coroutines and updateBadgeCount runs at
     * once. Each one copies whatever state is current, so none overwrites another's fields.
     */
    fun refresh(){
        loadArticleAlerts()
        updateBadgeCount()
        checkNotificationsEnabled()
    }

    /**
     * The displayed list is not changed here; the deleted alert stays visible until the alerts are
     * loaded again.
     */
    fun deleteAlert(alert: AlertsModel) {
        viewModelScope.launch {
            alertsUseCase.deleteAlert(alert.alertId)
        }
    }

    fun showError() {
        uiState = uiState.copy(
            hasError = true
        )
        uiStateLiveData.value = uiState
    }

    /**
     * The count is read and published synchronously, so this must be called on the main thread.
     */
    fun updateBadgeCount() {
        val badgeCount = alertsUseCase.getBadgeCount()
        uiState = uiState.copy(badgeCount = badgeCount)
        uiStateLiveData.value = uiState
    }
}
