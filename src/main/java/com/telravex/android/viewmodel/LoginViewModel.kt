/*
 * Drives a web-based login screen by exchanging an auth code for a session and publishing loading
 * and error state through uiState. After a successful login it tracks analytics, marks the session
 * subscribed or not, and runs the caller's callback. For users who are not subscribers it also
 * starts a single billing-message collector and restores purchases. When a purchase is
 * acknowledged and verified, that collector tracks a subscription identify event. The loginJob and
 * loggingIn fields are shared between these coroutines, and every state update replaces the whole
 * WebLoginUIState.
 */
package com.telravex.android.viewmodel

import a20.g_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bw.SessionUseCase
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.domain.model.subscription.BillingMessage
import com.telravex.android.ui.state.WebLoginUIState
import dw.SubscriptionUseCase
import ew.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import qv.AbTestingUseCase
import rv.AlertsUseCase
import su.EnvironmentManager
import tv.BillingUseCase
import uv.BookmarkUseCase
import vv.TrackEventUseCase
import wv.BarchartUseCase

class LoginViewModel(
    private val abTestingUseCase: AbTestingUseCase,
    private val alertsUseCase: AlertsUseCase,
    private val billingUseCase: BillingUseCase,
    private val bookmarkUseCase: BookmarkUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val sessionUseCase: SessionUseCase,
    private val subscriptionUseCase: SubscriptionUseCase,
    private val trackEventUseCase: TrackEventUseCase,
    private val environmentManager: EnvironmentManager,
) : ViewModel() {

    /**
     * Every assignment builds a fresh WebLoginUIState, so any field not passed falls back to its
     * constructor default rather than keeping its previous value.
     */
    private val mutableUiState = MutableLiveData(WebLoginUIState(isLoading = false))
    /**
     * Holds the billing-message collector so that at most one runs at a time. A finished or
     * cancelled job is replaced on the next call.
     */
    private var loginJob: Job? = null

    val uiState: LiveData<WebLoginUIState> = mutableUiState

    /**
     * Read through isLoggingIn. It is true from the start of loginWithAuthCode until the success
     * path finishes or an error result arrives.
     */
    private var loggingIn = false

    private fun observeBillingMessages() {
        // Repeated calls, for example several logins as a non-subscriber, do not stack collectors
        // while the current one is still active.
        if (loginJob == null || loginJob?.isActive == false) {
            loginJob = viewModelScope.launch {
                g_2.l(billingUseCase.messages)
                    .collect { billingMessage ->
                        when (billingMessage) {
                            is BillingMessage.BillingAcknowledgedPurchase -> {
                                Logger.log("purchases ", "LoginViewModel billingMessage")
                                val userSession = sessionUseCase.getCurrentSession()
                                // Only a verified acknowledged purchase leads to tracking. All
                                // other message types fall through to the empty else branch.
                                if (subscriptionUseCase.verifyPurchase(
                                        userSession.cookie,
                                        billingMessage.purchaseModel
                                    )
                                ) {
                                    // The emitted values are ignored, and each emission of
                                    // getTrackingEvents sends one Subscription identify event. A
                                    // flow that emits three times therefore tracks three events.
                                    delay(1000)
                                    sessionUseCase.getTrackingEvents().collect {
                                        trackEventUseCase.trackEvent(
                                            IdentifyEventType.Subscription,
                                            376,
                                            "8.8",
                                            NewsApplication.isTablet()
                                        )
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
            }
        }
    }

    private fun handleUserSession(userSession: UserSessionModel) {
        // Subscribers skip billing entirely. For everyone else the collector is launched before
        // the restore is requested, so it is already running when restoring starts.
        if (userSession.userTier !is UserTier.Subscriber) {
            observeBillingMessages()
            viewModelScope.launch {
                billingUseCase.restorePurchases()
            }
        }
    }

    fun getEnvironmentUrl(): String {
        return environmentManager.getUrl()
    }

    /**
     * The login URL comes from environmentManager, and the callback URL matches the redirect
     * passed to sessionUseCase.login.
     */
    fun showLoggedInState() {
        viewModelScope.launch {
            mutableUiState.value = WebLoginUIState(
                isLoading = false,
                webAccountLoginUrl = environmentManager.getUrl(),
                webAccountCallbackUrl = "newsapp://news.example/home"
            )
        }
    }

    /**
     * Clears the error and resets every other field to its default, loading included.
     */
    fun resetUiState() {
        viewModelScope.launch {
            mutableUiState.value = WebLoginUIState(
                isLoginError = false
            )
        }
    }

    fun isLoggingIn() = loggingIn

    fun loginWithAuthCode(
        authCode: String,
        state: String?,
        afterLoginSuccess: () -> Unit
    ) {
        // Set before launching so isLoggingIn reports true at once; it is cleared below when the
        // attempt succeeds or fails.
        loggingIn = true
        viewModelScope.launch {
            mutableUiState.value = WebLoginUIState(isLoading = true)

            // Each emitted result runs through this whole block, so a flow that emits more than
            // once repeats the post-login steps or error handling.
            g_2.l(
                sessionUseCase.login(
                    authCode,
                    state,
                    environmentManager.getClientId(),
                    environmentManager.getClientSecret(),
                    "newsapp://news.example/home"
                )
            ).collect { result ->
                when (result) {
                    is Result.Success -> {
                        val userSession = result.value
                        // A success carrying a null session is treated like any non-success
                        // result.
                        if (userSession != null) {
                            delay(1000)
                            trackEventUseCase.trackEvent(
                                IdentifyEventType.LogIn,
                                376,
                                "8.8",
                                NewsApplication.isTablet()
                            )
                            handleUserSession(userSession)
                            sessionUseCase.refreshSession()
                        } else {
                            loggingIn = false
                            mutableUiState.value = WebLoginUIState(isLoading = false, isLoginError = true)
                            // return@collect only ends handling of this emission. Collection
                            // continues, and a later result can still succeed.
                            return@collect
                        }
                    }
                    else -> {
                        loggingIn = false
                        mutableUiState.value = WebLoginUIState(isLoading = false, isLoginError = true)
                        return@collect
                    }
                }

                // The session is marked subscribed when getSubscription returns any non-null
                // value.
                sessionUseCase.setSubscribed(
                    subscriptionUseCase.getSubscription() != null
                )

                // The session is read again after refreshSession, so the analytics login provider
                // reflects the refreshed session.
                val userSession = sessionUseCase.getCurrentSession()
                trackEventUseCase.track(Event.AccountLoginEvent(userSession.analyticsLoginProvider))

                // The callback runs before loggingIn is cleared and before loading is hidden, so
                // isLoggingIn still returns true inside it.
                afterLoginSuccess()
                loggingIn = false

                mutableUiState.value = WebLoginUIState(isLoading = false)

                // Alerts are enabled only when the count is exactly one. Any other count leaves
                // them untouched.
                if (alertsUseCase.count() == 1) {
                    alertsUseCase.enable(true, false)
                }
            }
        }
    }

    fun buildWebLoginUrl() {
        // Every "https:" in the base URL becomes "app:", followed by the screen path. The built
        // value is not returned or stored; it is only sent as the tracked screen's URL.
        val builtUrl = "${environmentManager.getBaseUrl()}web-authentication-screen".replace("https:", "app:")
        viewModelScope.launch {
            trackEventUseCase.trackScreenView(
                screenArticleId = sessionUseCase.getCurrentSession().id,
                articleTitle = "Web Authentication",
                articleURL = builtUrl,
                parentScreen = "account"
            )
        }
    }

    /**
     * Unlike most other updates here, this one and hideLoading assign directly instead of
     * launching a coroutine, so they must be called on the main thread, as LiveData.setValue
     * requires.
     */
    fun showLoading() {
        mutableUiState.value = WebLoginUIState(
            isLoading = true
        )
    }

    fun hideLoading() {
        mutableUiState.value = WebLoginUIState(
            isLoading = false
        )
    }
}
