/*
 * Drives a web login screen: each public method replaces the whole LiveData UI state rather than
 * editing it, and login exchanges an auth code for a session through a result flow. After a
 * successful login it sends analytics, refreshes the session and its subscribed flag, and then
 * runs the caller's callback. For users outside the Subscriber tier it starts one billing-message
 * collector and asks billing to acknowledge purchases. An acknowledged purchase is sent to the
 * subscription purchase call along with the session cookie. All coroutines run in viewModelScope.
 */
package app.article6

import app.session3.AbTestCoordinator
import app.alerts2.AlertsUseCase
import analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.barchart.BarchartUseCase
import app.billing.BillingRepository
import app.bookmark3.BookmarkUseCase
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.domain.model.subscription.BillingMessage
import com.telravex.android.ui.state.WebLoginUIState
import app.environment.AppSettings
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.util.AppLogger
import app.session2.SessionUseCase
import app.subscription2.SubscriptionUseCase

class WebLoginViewModel(
    private val abTestingUseCase: AbTestCoordinator,
    private val alertsUseCase: AlertsUseCase,
    private val billingUseCase: BillingRepository,
    private val bookmarkUseCase: BookmarkUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val sessionUseCase: SessionUseCase,
    private val subscriptionUseCase: SubscriptionUseCase,
    private val trackEventUseCase: AnalyticsTracker,
    private val environmentManager: AppSettings
) : ViewModel() {

    private val _uiState = MutableLiveData(WebLoginUIState(isLoading = false))
    val uiState: LiveData<WebLoginUIState> = _uiState

    /**
     * Set to true synchronously before the coroutine starts, so callers see it at once; it goes
     * back to false on a failed result or after the success steps.
     */
    var loading = false
        private set
    /**
     * Kept so that observeBillingMessages can tell whether a collector is already running.
     */
    private var billingCollectionJob: Job? = null

    private fun observeBillingMessages() {
        // Each successful login for a non-subscriber calls this again, so an active job is reused
        // rather than stacking a second collector; a finished or cancelled job gets replaced.
        if (billingCollectionJob?.isActive == true) {
            return
        }
        billingCollectionJob = viewModelScope.launch {
            // distinctUntilChanged drops consecutive equal messages, so an acknowledged purchase
            // repeated back to back is handled once.
            val messageFlow = billingUseCase.observePurchaseEvents().distinctUntilChanged()
            messageFlow.collect { billingMessage ->
                if (billingMessage !is BillingMessage.BillingAcknowledgedPurchase) {
                    return@collect
                }
                AppLogger.log(
                    "purchases ",
                    "LoginViewModel billingMessage"
                )
                val userSessionModel = sessionUseCase.getUserSession()
                // Only a Result.Success counts; any other result ends the handling of this
                // message.
                val hasValidFrappe = subscriptionUseCase.purchase(
                    userSessionModel.cookie,
                    billingMessage.purchaseModel
                ) is Result.Success
                if (!hasValidFrappe) {
                    return@collect
                }

                delay(1000)
                // Each session emitted here sends one Subscription identify event, and the outer
                // collector takes no further billing message until this inner collect returns.
                sessionUseCase.observeUserSession()
                    .collect {
                        trackEventUseCase.trackIdentifyEvent(
                            IdentifyEventType.Subscription,
                            841,
                            "10.1",
                            NewsApplication.isTablet()
                        )
                    }
            }
        }
    }

    private fun handleSessionUpdate(userSessionModel: UserSessionModel) {

        // Subscribers skip billing work entirely; any other tier sets up the collector first and
        // then launches acknowledgePurchases.
        when (userSessionModel.userTier) {
            is UserTier.Subscriber -> {
            }

            else -> {
                observeBillingMessages()
                viewModelScope.launch {
                    billingUseCase.acknowledgePurchases()
                }
            }
        }
    }

    /**
     * publishLoginSuccess reads the same settings value for webLoginUrl.
     */
    fun getBaseUrl(): String {
        return environmentManager.getLoginUrl()
    }

    fun publishLoginSuccess() {

        viewModelScope.launch {

            val baseUrl = environmentManager.getLoginUrl()
            // The base URL goes in webLoginUrl and the home screen URL goes in loginRedirectUrl.
            val uiState = WebLoginUIState(

                webLoginUrl = baseUrl,
                loginRedirectUrl = HOME_SCREEN_URL,
                isLoading = false,
            )
            _uiState.value = uiState
        }
    }

    fun resetUiState() {
        viewModelScope.launch {
            // This replaces the whole state, so webLoginUrl, loginRedirectUrl and isLoading fall back to their
            // defaults.
            _uiState.value = WebLoginUIState(
                isError = false,
            )
        }
    }

    /**
     * validator may be null and is passed through as is; the client id and secret come from
     * settings, and HOME_SCREEN_URL is the redirect.
     */
    fun login(
        authCode: String,
        validator: String?,
        afterLoginSuccess: () -> Unit
    ) {
        loading = true

        viewModelScope.launch {
            _uiState.value = WebLoginUIState(
                isLoading = true
            )
            val flow = sessionUseCase.loginFlow(
                authCode,
                validator,
                environmentManager.getCognitoClientId(),
                environmentManager.getCognitoClientSecret(),
                HOME_SCREEN_URL
            )

            // Every distinct result is handled on its own, so a non-success after a success flips
            // the state to the error state.
            flow.distinctUntilChanged()
                .collect { result ->

                    val userSession = if (result is Result.Success) result.value else null
                    if (userSession == null) {
                        loading = false
                        _uiState.value = WebLoginUIState(
                            isLoading = false,
                            isError = true,
                        )
                        return@collect
                    }

                    // Success order: wait, track LogIn, start billing handling for
                    // non-subscribers, refresh the session, store the subscribed flag, re-read the
                    // session for the login event, then call the callback.
                    delay(1000)
                    trackEventUseCase.trackIdentifyEvent(
                        IdentifyEventType.LogIn,
                        841,
                        "10.1",
                        NewsApplication.isTablet()
                    )
                    handleSessionUpdate(userSession)

                    sessionUseCase.refreshSession()
                    // Any non-null return from fetchSubscriptions counts as subscribed.
                    val hasSubscription = subscriptionUseCase.fetchSubscriptions() != null
                    sessionUseCase.setSubscribed(hasSubscription)

                    // Read again after refreshSession, so the login provider comes from the
                    // refreshed session.
                    val userSessionModel = sessionUseCase.getUserSession()
                    trackEventUseCase.sendEvent(Event.AccountLoginEvent(userSessionModel.getAnalyticsLoginProvider()))
                    afterLoginSuccess()

                    loading = false
                    _uiState.value = WebLoginUIState(
                        isLoading = false
                    )

                    // With exactly one alert, the alert stream is collected here, which suspends
                    // this result collector until that stream completes.
                    if (alertsUseCase.getAlertCount() == 1) {
                        alertsUseCase.observeAlerts(true, false).collect()
                    }
                }
        }
    }

    fun sendWebAuthEvent() {
        val url = (environmentManager.getWebsiteUrl() + "web-authentication-screen").replace("https:", "app:")
        viewModelScope.launch {
            trackEventUseCase.trackPageEvent(
                sessionUseCase.getUserSession().id,
                "Web Authentication",
                url,
                originType = "account"
            )
        }
    }

    fun showLoadingState() {
        // setValue must run on the main thread, and it drops any webLoginUrl, loginRedirectUrl or error
        // already set.
        _uiState.value = WebLoginUIState(
            isLoading = true
        )
    }

    /**
     * Like showLoadingState, this replaces the whole state and must run on the main thread.
     */
    fun hideLoadingState() {
        _uiState.value = WebLoginUIState(
            isLoading = false
        )
    }

    companion object {
        /**
         * Used both as the redirect passed to loginFlow and as loginRedirectUrl in
         * publishLoginSuccess.
         */
        const val HOME_SCREEN_URL = "newsapp://news.example/home"
    }

}
