/*
 * Home screen ViewModel that exposes an ActivityUiState through LiveData and passes user actions
 * to injected use cases and the environment manager, mostly inside viewModelScope coroutines. The
 * latest state is kept in uiState, and every change copies it and pushes the copy to mutableState.
 * On creation it starts collecting A/B testing settings. observeSettings must be called separately
 * to start following the current user. Banner visibility is turned on by updateAlertBanner and
 * turned off by setNotificationsEnabled.
 */
package com.telravex.android.viewmodel

import abtesting.AbTestingUseCase
import alerts.AlertsUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import barchart.BarchartUseCase
import bookmarks.BookmarkUseCase
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.config.ScreenOrientation
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.ui.state.ActivityUiState
import environment.EnvironmentManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import sections.HomeSectionsUseCase
import session.SessionUseCase
import subscription.SubscriptionUseCase
import tracking.TrackEventUseCase
import java.util.Date

class HomeActivityViewModel(
    private val abTesting: AbTestingUseCase,
    private var alerts: AlertsUseCase,
    private val barchart: BarchartUseCase,
    private val bookmark: BookmarkUseCase,
    private var homeSections: HomeSectionsUseCase,
    private val session: SessionUseCase,
    private val subscription: SubscriptionUseCase,
    private val trackEvent: TrackEventUseCase,
    private val environment: EnvironmentManager
) : ViewModel() {

    /**
     * Working copy of the state; it is replaced with copy() on each change and then assigned to
     * mutableState.value, so the main thread is needed for those updates.
     */
    private var uiState = ActivityUiState()
    private val mutableState = MutableLiveData(uiState)
    val state: LiveData<ActivityUiState> = mutableState

    init {
        viewModelScope.launch {
            abTesting.settings().collect(SettingsUpdateCollector(this@HomeActivityViewModel))
        }
    }

    fun clearAlerts() {
        alerts.clear()
        updateAlertBanner()
    }

    fun observeSettings() {
        viewModelScope.launch {
            // Each call starts one more collector on currentUserFlow, so calling it twice doubles
            // the session refresh work per emission.
            session.currentUserFlow().collect(SubscriptionCollector(this@HomeActivityViewModel))
        }
    }

    fun loadIssue(date: Date) {
        viewModelScope.launch { session.selectIssue(date) }
    }

    // Shows the alert banner after at least two alerts, if it has not been shown yet and the prompt is enabled.
    fun updateAlertBanner() {
        val alertCount = alerts.alertCount()
        val alertDismissals = alerts.bannerShownCount()
        val promptEnabled = alerts.isPromptEnabled()

        // Example: three alerts, zero banner shows and the prompt enabled set the banner visible;
        // the same counts with the prompt disabled leave it hidden.
        if (alertCount >= 2) {
            if (alertDismissals == 0 && promptEnabled) {
                uiState = uiState.copy(showAlertBanner = true)
                mutableState.value = uiState
            }
        }

        // Runs whatever the alert count, so a disabled prompt is re-enabled here and a later call
        // with the same counts can show the banner.
        if (!promptEnabled) {
            alerts.setPromptEnabled(true)
        }
    }

    fun setNotificationsEnabled(value: Boolean) {
        // Only the first emission of the update flow is awaited, inside the coroutine; the local
        // setting and the banner hiding below run at once without waiting for it.
        viewModelScope.launch { alerts.notificationsUpdate(value, true).first() }
        alerts.setNotificationsEnabled(value)
        updateUiState()
    }


    fun loadHomeSections() {
        viewModelScope.launch { homeSections.load() }
    }

    fun loadArchive(date: Date) {
        viewModelScope.launch { session.loadArchive(date) }
    }

    fun resetEnvironment() {
        environment.reset()
    }

    fun loadEnvironment() {
        viewModelScope.launch { environment.load() }
    }

    fun setScreenOrientation(newOrientation: ScreenOrientation) {
        environment.setOrientation(newOrientation)
    }

    fun setDebugMode(value: Boolean) {
        environment.setDebugMode(value)
    }

    fun requestPushPermission() {
        viewModelScope.launch {
            // The event is tracked one second after the call, and never if the ViewModel is
            // cleared first.
            delay(1000)
            trackEventType(IdentifyEventType.PushPermission)
        }
    }

    fun trackEventType(type: IdentifyEventType) {
        viewModelScope.launch {
            // pageview and contentKey are the same for every event type; only the type and the
            // debug flag vary.
            trackEvent.track(
                eventType = type,
                pageview = 376,
                contentKey = "8.8",
                isDebug = NewsApplication.isDebug()
            )
        }
    }

    private fun updateUiState() {
        uiState = uiState.copy(showAlertBanner = false)
        mutableState.value = uiState
    }

    class SettingsUpdateCollector(private val viewModel: HomeActivityViewModel) : FlowCollector<List<*>?> {
        override suspend fun emit(value: List<*>?) {
            // Null and empty settings lists produce no event.
            if (!value.isNullOrEmpty()) {
                viewModel.trackEventType(IdentifyEventType.UpdateSettings)
            }
        }
    }

    class SubscriptionCollector(private val viewModel: HomeActivityViewModel) : FlowCollector<Result<*>> {
        override suspend fun emit(value: Result<*>) {
            // Runs for every emitted Result, success or not; the session is refreshed before the
            // subscribed flag is set, and the flag is true whenever fetchSubscription returns
            // non-null.
            viewModel.session.refreshSession()
            viewModel.session.setSubscribed(viewModel.subscription.fetchSubscription() != null)
        }
    }
}
