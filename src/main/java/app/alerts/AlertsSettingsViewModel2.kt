/*
 * Holds the alerts settings screen state as one immutable AlertsUiState, which is replaced by a
 * copy and republished through LiveData on every change. The premium flag is read once at
 * construction, the setters update the push and tab fields, and trackSectionView sends a section
 * page event tagged with the current session id.
 */
package app.alerts

import analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.environment.AppSettings
import app.session2.SessionUseCase
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.ui.state.alerts.AlertsUiState
import kotlinx.coroutines.launch

class AlertsSettingsViewModel2(
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: AnalyticsTracker,
    private val environmentManager: AppSettings
) : ViewModel() {

    /**
     * Kept alongside the LiveData so each setter copies from the latest state. Writes go through
     * LiveData.value, so callers must be on the main thread.
     */
    private var uiState = AlertsUiState()
    private val uiStateLiveData = MutableLiveData(uiState)

    init {
        refreshState()
    }

    private fun refreshState() {
        uiState = uiState.copy(useNewHeadersFeatureFlag = environmentManager.isPremium())
        uiStateLiveData.value = uiState
    }

    fun setPushEnabled(isEnabled: Boolean) {
        uiState = uiState.copy(areNotificationsEnabled = isEnabled)
        uiStateLiveData.value = uiState
    }

    fun getUiState(): LiveData<AlertsUiState> = uiStateLiveData

    fun setArticleTabSelected(isArticleTabSelected: Boolean) {
        uiState = uiState.copy(isArticleSelected = isArticleTabSelected)
        uiStateLiveData.value = uiState
    }

    fun trackSectionView(title: String) {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            trackEventUseCase.trackPageEvent(
                session.id,
                title,
                "alerts",
                PageViewType.SectionPageType,
                "alerts"
            )
        }
    }
}
