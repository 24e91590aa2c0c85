/*
 * Keeps one ActivityUiState for the activity and publishes it through LiveData: every change
 * builds a copy, stores it in uiState, then assigns it to mutableUiState. At creation it starts
 * coroutines that send an identify event, follow the user session, settle the stored onboarding
 * state and follow a settings flow. Later calls from the screen advance onboarding, toggle alerts,
 * record visit dates and load articles, mostly by launching work in viewModelScope. The onboarding
 * flow runs WELCOMING, then ALERTING_PERMISSION, which first raises the permission dialog and
 * advances only once setAlertsEnabled reports the dialog as seen.
 */
package app.article6

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.session3.AbTestCoordinator
import app.alerts2.AlertsUseCase
import analytics.AnalyticsTracker
import article.ArticleFetcher
import app.barchart.BarchartUseCase
import app.bookmark3.BookmarkUseCase
import app.environment.AppSettings
import app.sections.SectionsUseCase
import app.session2.SessionUseCase
import app.subscription2.SubscriptionUseCase
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.config.ScreenOrientation
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.onboarding.OnboardingState
import com.telravex.android.ui.state.ActivityUiState
import java.util.Date
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MainViewModel(
        private val abTestingUseCase: AbTestCoordinator,
        private val alertsUseCase: AlertsUseCase,
        private val barchartUseCase: BarchartUseCase,
        private val bookmarkUseCase: BookmarkUseCase,
        private val homeSectionsUseCase: SectionsUseCase,
        private val sessionUseCase: SessionUseCase,
        private val subscriptionUseCase: SubscriptionUseCase,
        private val trackEventUseCase: AnalyticsTracker,
        private val environmentManager: AppSettings,
        private val articleUseCase: ArticleFetcher,
) : ViewModel() {

    /**
     * uiState and mutableUiState must change together; updating only uiState would leave observers
     * showing stale state, since LiveData holds its own reference.
     */
    private var uiState = ActivityUiState()
    private val mutableUiState = MutableLiveData(uiState)
    val uiStateLiveData: LiveData<ActivityUiState> = mutableUiState

    /**
     * Each coroutine copies uiState at the moment it writes, so fields set by one are kept when
     * another writes later, whatever order they finish in.
     */
    init{
        // Report the current settings as an identify event
        viewModelScope.launch {
            sendIdentifyEvent(IdentifyEventType.UpdateSettings)
        }

        viewModelScope.launch {
            // Runs for the ViewModel's lifetime; each emitted session replaces userSession.
            sessionUseCase.observeUserSession().collect { session ->
                uiState = uiState.copy(userSession = session)
                mutableUiState.value = uiState
            }
        }

        viewModelScope.launch {
            // A false result, for example when the flag was not yet set, resets onboarding to
            // OnboardingState(true); a zero count with the flag already set keeps the stored
            // state.
            if (!checkAndMarkFirstLaunch()) {
                environmentManager.setOnboardingState(OnboardingState(true))
            }
            // Read back after the possible write so the published state matches what was stored.
            uiState = uiState.copy(onboardingState = environmentManager.getOnboardingState())
            mutableUiState.value = uiState
        }

        viewModelScope.launch {
            // Each emitted value is stored as isFontNameInspectorEnable.
            environmentManager.getCalendarRange().collect { value ->
                uiState = uiState.copy(isFontNameInspectorEnable = value)
                mutableUiState.value = uiState
            }
        }
    }

    fun resetEnvironment(){
        environmentManager.reloadSettings()
    }

    fun loadEnvironment(){
        viewModelScope.launch {
            // The served remote config (its service URLs) and config file (its ads) are fetched first, so the refresh
            // it may ask for reads them.
            environmentManager.observeRemoteConfig().collect()
            // collect() suspends until its flow completes, so each step starts only after the
            // previous flow has finished.
            environmentManager.observeConfig().collect()
            environmentManager.refreshSettings()
        }
    }

    fun setScreenOrientation(newOrientation: ScreenOrientation){
        environmentManager.setScreenOrientation(newOrientation)
    }

    fun setTalkbackEnabled(talkbackEnabled: Boolean){
        // The flag is handed to setAnalyticsEnabled.
        environmentManager.setAnalyticsEnabled(talkbackEnabled)
    }

    /**
     * Reads the launch count and the first-launch flag from the alerts use case,
     * setting the flag if it was not set yet.
     * Returns true only when the launch count is zero and the flag was already set.
     */
    private fun checkAndMarkFirstLaunch(): Boolean {
        val launchCount = alertsUseCase.getAlertLimit()
        val alreadyMarked = alertsUseCase.isAlertsEnabled()

        if (!alreadyMarked) {
            alertsUseCase.updateAlertsEnabled(true)
        }

        // Example: count 0 and flag already true gives true; count 0 and flag false gives false,
        // even though the flag is now set.
        return launchCount == 0 && alreadyMarked
    }

    fun requestPushPermission() {
        viewModelScope.launch {
            // Waits one second before sending; the wait is cancelled if the ViewModel is cleared.
            delay(1000)
            sendIdentifyEvent(IdentifyEventType.PushPermission)
        }
    }

    fun sendIdentifyEvent(type: IdentifyEventType) {
        viewModelScope.launch {
            trackEventUseCase.trackIdentifyEvent(type, 841, "10.1", NewsApplication.isDebugBuild)
        }
    }

    fun observeUserSession() {
        viewModelScope.launch {
            // Every emission refreshes the session and re-fetches subscriptions; a non-null result
            // marks the user subscribed. Each call to this method adds another collector.
            sessionUseCase.observeUserSession().collect { _ ->
                sessionUseCase.refreshSession()
                val isSubscribed = subscriptionUseCase.fetchSubscriptions() != null
                sessionUseCase.setSubscribed(isSubscribed)
            }
        }
    }

    fun setLastVisitDate(date: Date) {
        viewModelScope.launch {
            sessionUseCase.setLastVisitDate(date)
        }
    }

    fun setAlertsEnabled(enabled: Boolean) {
        viewModelScope.launch {
            // Collection is launched, so the lines below run before the flow is collected.
            alertsUseCase.observeAlerts(enabled, true).collect()
        }
        alertsUseCase.setAlertsEnabled(enabled)
        refreshUiState()

        // Passing true lets the ALERTING_PERMISSION step advance instead of raising the dialog
        // again.
        uiState.onboardingState?.let { onboardingState ->
            applyOnboardingState(onboardingState, true)
        }
    }

    fun refreshHomeSections() {
        viewModelScope.launch {
            homeSectionsUseCase.refreshHomeNews()
        }
    }

    fun setFirstVisitDate(date: Date) {
        viewModelScope.launch {
            sessionUseCase.setFirstVisitDate(date)
        }
    }

    suspend fun loadArticle(url: String?): ArticleModel? {
        if (url.isNullOrEmpty()) return null
        return coroutineScope {
            // Replaces every occurrence, so "/news/appview/123" becomes "/news/123".
            val sanitizedId = url.replace("/appview/", "/")
            // Only the first emission is used; later updates are ignored.
            val result = articleUseCase.getArticle(sanitizedId).first()
            if (result is Result.Success && result.value != null) {
                // The cast throws if the value is not an ArticleModel.
                result.value as ArticleModel
            } else {
                null
            }
        }
    }

    fun applyOnboardingState(
        state: OnboardingState,
        hasSeenPermissionDialog: Boolean = false
    ) {
        when (state.currentOnboardingStep) {
            OnboardingState.OnboardingStep.WELCOMING -> {
                // The next step is persisted before being published.
                val newState = state.next()
                environmentManager.setOnboardingState(newState)
                uiState = uiState.copy(onboardingState = newState)
                mutableUiState.value = uiState
            }

            OnboardingState.OnboardingStep.ALERTING_PERMISSION -> {
                if (hasSeenPermissionDialog) {
                    val newState = state.next()
                    environmentManager.setOnboardingState(newState)
                    uiState = uiState.copy(onboardingState = newState)
                    mutableUiState.value = uiState
                } else {
                    // The step stays unchanged; it advances only on a later call with
                    // hasSeenPermissionDialog true.
                    uiState = uiState.copy(showPermissionDialog = true)
                    mutableUiState.value = uiState
                }
            }
        }
    }

    private fun refreshUiState() {
        // Clears the dialog flag so setAlertsEnabled does not leave it showing.
        uiState.let { state ->
            uiState = state.copy(showPermissionDialog = false)
            mutableUiState.value = uiState
        }
    }

}
