/*
 * Holds the alert settings screen state as one immutable AlertsSettingsUiState that each method
 * replaces with a modified copy and then pushes to a MutableLiveData, so observers always receive
 * a whole snapshot. Construction reads the alert flags at once and starts a coroutine that fills
 * in login status when the session arrives. The toggle methods change a flag, hand the new value
 * to AlertsUseCase, and then report push-permission status to the analytics tracker. Page views
 * are tracked separately, tagged with the current session id.
 */
package app.alerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsTracker
import app.alerts2.AlertsUseCase
import app.barchart.BarchartUseCase
import app.bookmark3.BookmarkUseCase
import app.session2.SessionUseCase
import app.session3.AbTestCoordinator
import app.subscription2.SubscriptionUseCase
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.ui.state.alerts.AlertsSettingsUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AlertsSettingsViewModel(
    private val sessionUseCase: SessionUseCase,
    private val abTestingUseCase: AbTestCoordinator,
    private val alertsUseCase: AlertsUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val bookmarkUseCase: BookmarkUseCase,
    private val subscriptionUseCase: SubscriptionUseCase,
    private val trackEventUseCase: AnalyticsTracker
) : ViewModel() {

    /**
     * Each update builds its copy from this field, not from the LiveData value, so the field and
     * uiStateLiveData must always be assigned together.
     */
    private var uiState = AlertsSettingsUiState()
    /**
     * Seeded with the default state so an observer gets a value as soon as it subscribes.
     */
    private val uiStateLiveData = MutableLiveData(uiState)

    /**
     * Flags are set synchronously first; isLoggedIn changes only when the session lookup inside
     * loadLoginState completes.
     */
    init {
        refreshAlertFlags()
        loadLoginState()
    }

    fun observeUiState(): LiveData<AlertsSettingsUiState> = uiStateLiveData

    /**
     * Returns the Job so a caller can wait for or cancel the session lookup.
     */
    fun loadLoginState(): Job = viewModelScope.launch {
        val sessionData = sessionUseCase.getUserSession()

        uiState = uiState.copy(isLoggedIn = sessionData.isLoggedIn)
        uiStateLiveData.value = uiState
    }

    fun refreshAlertFlags() {
        // A limit of -1 means breaking news is off; any other value, 0 included, counts as on.
        val breakingNewsAlertsActive = alertsUseCase.getAlertLimit() != -1
        // Stock alerts count as on only when the count is exactly 1; 0 or 2 both give false.
        val stockAlertsActive = alertsUseCase.getAlertCount() == 1

        uiState = uiState.copy(
            breakingNewsActive = breakingNewsAlertsActive,
            stockAlertsActive = stockAlertsActive
        )
        uiStateLiveData.value = uiState
    }

    fun toggleBreakingNewsAlerts() {
        viewModelScope.launch {
            // The screen shows the flipped value before updateAlertsEnabled is called.
            val newState = !uiState.breakingNewsActive
            uiState = uiState.copy(breakingNewsActive = newState)
            uiStateLiveData.value = uiState

            alertsUseCase.updateAlertsEnabled(newState)
            sendPushPermissionEvent()
        }
    }

    fun toggleStockAlerts() {
        viewModelScope.launch {
            // The loading flag stays on until the flow emits; each emission clears it and applies
            // newState.
            uiState = uiState.copy(isStockLoading = true)
            uiStateLiveData.value = uiState

            // Read after the loading copy, which leaves stockAlertsActive untouched, so with
            // stockAlertsActive = false this gives true, and observeAlerts(true, true) is
            // requested.
            val newState = !uiState.stockAlertsActive
            val alertFlow = alertsUseCase.observeAlerts(newState, true)
            // collect suspends until the flow completes, so the analytics event below is sent only
            // after that; a flow that never completes sends none.
            alertFlow.collect { alertData ->
                uiState = uiState.copy(
                    isStockLoading = false,
                    stockAlertsActive = newState
                )
                uiStateLiveData.value = uiState
            }

            sendPushPermissionEvent()
        }
    }

    /**
     * Runs in its own coroutine so callers do not wait on tracking; the push-enabled value is read
     * when that coroutine runs.
     */
    private fun sendPushPermissionEvent() {
        viewModelScope.launch {
            trackEventUseCase.trackIdentifyEvent(
                IdentifyEventType.PushPermission,
                841,
                "10.1",
                NewsApplication.isPushEnabled()
            )
        }
    }

    /**
     * The session is fetched on every call so the page event carries the current session id along
     * with the caller's title.
     */
    fun trackSettingsPage(title: String) {
        viewModelScope.launch {
            val sessionData = sessionUseCase.getUserSession()

            trackEventUseCase.trackPageEvent(
                sessionData.id,
                title,
                "alerts-settings",
                PageViewType.SectionPageType,
                "settings"
            )
        }
    }
}
