/*
 * Drives the article alerts screen through an ArticlesAlertsUiState that starts out loading. The
 * state is copied and republished through LiveData whenever a use-case result arrives. Loading the
 * list, the alert count and the any-topic-enabled flag are separate updates that refreshAll starts
 * together. Toggling alerts and deleting an alert both end by reloading.
 */
package app.alerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alerts2.AlertsUseCase
import com.telravex.android.domain.model.alerts.AlertsModel
import com.telravex.android.ui.state.alerts.ArticlesAlertsUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ArticlesAlertsViewModel(
    private val alertsUseCase: AlertsUseCase
) : ViewModel() {
    private var articlesUiState = ArticlesAlertsUiState(isLoading = true)
    private val uiStateLiveData = MutableLiveData(articlesUiState)
    fun getUiStateLiveData(): LiveData<ArticlesAlertsUiState> = uiStateLiveData

    fun setTopicEnabled(
        enabled: Boolean
    ) {
        // The wait for the first observeAlerts emission is launched before setAlertsEnabled is
        // called. The refresh runs only after that emission arrives.
        viewModelScope.launch {
            alertsUseCase.observeAlerts(enabled, true).first()
            refreshAll()
        }
        alertsUseCase.setAlertsEnabled(enabled)
        resetUiState()
    }

    fun updateAnyTopicEnabled(): Job = viewModelScope.launch {
        val topics = alertsUseCase.getPushTopics()
        // A null topic list and an empty one both give false, and one enabled topic is enough for
        // true.
        val isTopicEnabled: Boolean = topics?.any { it.isEnabled } ?: false
        articlesUiState = articlesUiState.copy(hasEnabledTopics = isTopicEnabled)
        uiStateLiveData.value = articlesUiState
    }

    fun loadAlerts(): Job = viewModelScope.launch {
        val alerts = alertsUseCase.fetchAlerts()
        articlesUiState = articlesUiState.copy(isLoading = false, alertsList = alerts)
        uiStateLiveData.value = articlesUiState
    }

    /**
     * The two launched jobs run independently and may finish in either order. Each copies the
     * current state on the main thread and writes only its own field.
     */
    fun refreshAll() {
        loadAlerts()
        refreshAlertCount()
        updateAnyTopicEnabled()
    }

    fun deleteAlert(alert: AlertsModel) {
        viewModelScope.launch {
            // The list is reloaded after the delete so the alert leaves the UI state.
            alertsUseCase.deleteAlert(alert.alertId)
            loadAlerts()
        }
    }

    fun showError() {
        articlesUiState = articlesUiState.copy(showPermissionDialog = true)
        uiStateLiveData.value = articlesUiState
    }

    private fun resetUiState() {
        articlesUiState = articlesUiState.copy(showPermissionDialog = false)
        uiStateLiveData.value = articlesUiState
    }

    fun refreshAlertCount() {
        val alertCount = alertsUseCase.getAlertCount()
        articlesUiState = articlesUiState.copy(alertsPermission = alertCount)
        uiStateLiveData.value = articlesUiState
    }
}
