/*
 * Backs a settings screen by gathering session, subscription, theme, font size, environment and
 * A/B test data from use cases into one UserSettingsUiState, published through LiveData. A
 * separate StateFlow carries only the dialog flags for the gift-article debug actions. Two
 * collectors started in init keep the main state current: each session emission runs
 * refreshUserSettings, and each non-empty test list rebuilds the selected-bucket map. Most setters
 * follow one pattern: return early if the value is unchanged, call the matching use case, copy the
 * private uiState, store the copy back and push it to uiStateLive. setEnvironment and logout push
 * copies without storing them, so those values stay only in the LiveData until the next stored
 * copy replaces them.
 */
package com.telravex.android.viewmodel

import a20.l
import abtesting.createDefaultAllocation
import alerts.AlertsUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import article.ArticleUseCase
import bookmark.BookmarkUseCase
import com.google.gson.Gson
import com.telravex.android.NewsApplication
import com.telravex.android.domain.environment.AppEnvironment
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.abtesting.ABTestAllocation
import com.telravex.android.domain.model.abtesting.ABTestModel
import com.telravex.android.domain.model.config.ConfigMode
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.ui.state.LogoutState
import com.telravex.android.ui.state.UserSettingsUiState
import config.AbTestingUseCase
import config.EnvironmentUseCase
import gift.ArticleGiftRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLogger
import manager.EnvironmentManager
import paywall.PaywallUseCase
import results.message
import results.onFailure
import results.onSuccess
import session.SessionUseCase
import setting.SettingUseCase
import subscription.SubscriptionUseCase
import tracking.TrackEventUseCase
import watchlist.WatchlistCacheHolder

/**
 * All work runs either on the caller's thread or in viewModelScope, so coroutines started here are
 * cancelled when the ViewModel is cleared.
 */
class UserSettingsViewModel(
    private val environmentUseCase: EnvironmentUseCase,
    private val environmentManager: EnvironmentManager,
    private val bookmarkUseCase: BookmarkUseCase,
    private val sessionUseCase: SessionUseCase,
    private val settingUseCase: SettingUseCase,
    private val subsUseCase: SubscriptionUseCase,
    private val paywallUseCase: PaywallUseCase,
    private val watchlistCacheHolder: WatchlistCacheHolder,
    private val alertsUseCase: AlertsUseCase,
    private val trackEventUseCase: TrackEventUseCase,
    private val abTestingUseCase: AbTestingUseCase,
    private val bririRaRepository: ArticleGiftRepository,
    private val articleUseCase: ArticleUseCase
) : ViewModel() {

    /**
     * Holds the job from the latest refreshUserSettings so that a new refresh can cancel an
     * unfinished one; it does not cover the separate job that loadPurchase launches.
     */
    var purchaseJob: Job? = null
    /**
     * Private working copy that every update starts from; each change is made with copy() and then
     * published, so a field set here survives later copies only if the new copy is assigned back
     * to this variable.
     */
    private var uiState =
        UserSettingsUiState(privacyPolicyUrl = "https://www.news.example/appview/privacy-terms/privacy-policy/", termsOfUseUrl = "https://www.news.example/appview/privacy-terms/terms-and-conditions/", accessibilityStatementUrl = "https://help.news.example/helpcentre/s/global-search/Mobile Access & Apps", helpCentreUrl = "https://support.news.example/helpcentre/s/contactsupport")


    /**
     * Seeded with the initial uiState so observers get the fixed URLs before any refresh finishes.
     */
    private val uiStateLive = MutableLiveData(uiState)
    val uiStateObservable: LiveData<UserSettingsUiState> = uiStateLive

    /**
     * Kept apart from UserSettingsUiState so the debug dialogs can change without touching the
     * main settings state.
     */
    data class DebugSettingsUiState(
        val resetGiftCount: ResetGiftCount = ResetGiftCount(),
        val expireRaldaNix: ExpireRaldaNix = ExpireRaldaNix()
    ) {
        data class ResetGiftCount(
            val loginRequiredToReset: Boolean = false,
            val resetGiftCountSuccess: Boolean = false,
            val resetGiftCountFailure: Boolean = false
        )

        data class ExpireRaldaNix(
            val loginRequiredToExpire: Boolean = false,
            val openArticleDialog: Boolean = false
        )
    }

    /**
     * Changed only through update { }, and each change replaces one nested state whole, so the
     * flags of the other dialog are kept.
     */
    private val mutableUiStateFlow = MutableStateFlow(DebugSettingsUiState())
    val uiStateFlow: StateFlow<DebugSettingsUiState> = mutableUiStateFlow.asStateFlow()

    init {
        viewModelScope.launch {
            // Each emission reloads everything, so a login or logout elsewhere also refreshes this
            // screen.
            sessionUseCase.observeSession().l().collect {
                refreshUserSettings()
            }
        }
        viewModelScope.launch {
            abTestingUseCase.observeTests().collect { tests ->
                if (!tests.isNullOrEmpty()) {
                    val p = mutableMapOf<ABTestModel?, ABTestAllocation>()
                    tests.forEach {
                        val bucket = abTestingUseCase.getBucketId(it)
                        // The allocation whose id equals the stored bucket wins, then the first
                        // allocation, then a default when allocations is null; for allocations [A,
                        // B], bucket B gives B and an unknown bucket gives A.
                        val allocation =
                            it.allocations?.firstOrNull { a -> a.id == bucket }
                                ?: it.allocations?.first()
                                ?: createDefaultAllocation()
                        p[it] = allocation
                    }

                    uiState = uiState.copy(
                        selectedTestBuckets = p,
                        tests = tests
                    )
                    uiStateLive.value = uiState
                }
            }
        }
    }

    fun setEnvironment(newState: AppEnvironment) {
        viewModelScope.launch {
            // The comparison reads uiState as it is when the coroutine runs, so selecting the
            // current environment does nothing.
            if (newState == uiState.selectedEnvironment) return@launch
            when (newState) {
                AppEnvironment.Production -> environmentUseCase.switchToProduction()
                AppEnvironment.Staging -> environmentUseCase.switchToStaging()
                else -> environmentUseCase.switchToDefault()
            }
            delay(1000)

            val session = sessionUseCase.getSession()

            if (!session.isLoggedIn) {
                // Replaces the published state with a new object in which every other field takes
                // its constructor default; uiState itself is not changed.
                uiStateLive.value =
                    UserSettingsUiState(isGuestSession = true)
                return@launch
            }

            // Unlike logout(), this clears bookmarks, alerts, watchlist cache, session and paywall
            // on every emission, whatever the result value is.
            sessionUseCase.logout(uiState.sessionCookie).l().collect {
                    bookmarkUseCase.clearBookmarks()
                    alertsUseCase.updateAlerts(false, false)
                    watchlistCacheHolder.clearCache()
                    sessionUseCase.clearSession()
                    paywallUseCase.resetPaywall()
                    uiStateLive.value =
                        UserSettingsUiState(isGuestSession = true)
                }
        }

    }

    fun selectAbTestBucket(selectedTest: ABTestModel, selectedBucket: ABTestAllocation) {
        viewModelScope.launch {
            // Only a bucket that differs from the mapped one is saved, flagged for reload and
            // reported; the map itself is rebuilt only when observeTests emits again.
            if (uiState.selectedTestBuckets[selectedTest] != selectedBucket) {
                abTestingUseCase.selectBucket(selectedTest, selectedBucket)
                uiState = uiState.copy(
                    selectedTestGroupRequiresReload = true
                )
                uiStateLive.value = uiState
                identifyUser(IdentifyEventType.ChangedTestBucket)
            }
        }
    }

    fun selectTestGroup(newState: String) {
        viewModelScope.launch {
            if (newState != uiState.selectedTestGroup) {
                environmentUseCase.setTestGroup(newState)
                uiState = uiState.copy(
                    selectedTestGroup = newState
                )
                uiStateLive.value = uiState
            }
        }
    }

    fun selectTheme(newTheme: String) {
        viewModelScope.launch {
            if (newTheme != uiState.selectedTheme) {
                // Only these three names are saved; any other string is still shown in the state
                // and still triggers the identify call, but is not saved.
                if (newTheme == "Light" || newTheme == "Dark" || newTheme == "System") {
                    settingUseCase.setTheme(newTheme)
                }
                uiState = uiState.copy(
                    selectedTheme = newTheme,
                )
                uiStateLive.value = uiState
                // The identify event is sent one second after the new theme is published.
                delay(1000)
                identifyUser(IdentifyEventType.ChangeTheme)
            }
        }
    }

    private fun loadPurchase() = viewModelScope.launch {
        // A null purchase leaves subscriptionType and hasSubscription unchanged; a purchase
        // without a productId still sets hasSubscription but stores an empty type.
        subsUseCase.getPurchase()?.let { purchase ->
            uiState = uiState.copy(
                subscriptionType = purchase.originalJson.productId?:"",
                hasSubscription = true
            )
            uiStateLive.value = uiState
        }
    }

    /**
     * Throws on the caller's thread rather than inside a coroutine.
     */
    fun triggerTestCrash(){
        // Crashes the app on purpose for testing
        throw RuntimeException("Test crash from Android 3000 app")
    }

    fun logout() {
        viewModelScope.launch {
            // Only the LiveData gets isLoading; uiState does not, so later copies start from the
            // unchanged value.
            uiStateLive.value = uiState.copy(isLoading = true)
            val sessionCookie = uiState.sessionCookie
            // The cookie is read before the call, so the logout uses the session that was shown
            // when it started.
            sessionUseCase.logout(sessionCookie).l().collect { res ->
                if (res is Result.Success) {
                    bookmarkUseCase.clearBookmarks()
                    alertsUseCase.updateAlerts(false, false)
                    watchlistCacheHolder.clearCache()
                    identifyUser(IdentifyEventType.LogOut)
                    // LogoutSuccessful is published before the refresh below; when that refresh
                    // finishes it publishes logoutState Default, replacing this value.
                    uiStateLive.value = uiState.copy(
                        isLoading = false,
                        logoutState = LogoutState.LogoutSuccessful
                    )

                    // The session is cleared before refreshUserSettings, so the refresh reads the
                    // session only after it has been cleared.
                    sessionUseCase.clearSession()
                    trackEventUseCase.trackEvent(Event.AccountLogoutEvent)
                    refreshUserSettings()
                    paywallUseCase.resetPaywall()
                } else {
                    // Falls back to a fixed text when the result carries no message.
                    val error: String = res.message() ?: "Logout attempt failed"
                    trackEventUseCase.trackError("Logout", error)
                    uiStateLive.value = uiState.copy(isLoading = false, logoutState = LogoutState.LogoutError)
                    refreshUserSettings()
                    paywallUseCase.resetPaywall()
                }
            }
        }
    }

    fun openArticle(url: String) {
        viewModelScope.launch {
            dismissExpireGiftDialog()
            // collectLatest cancels work for an earlier emission when a newer one arrives; results
            // that are not Success are ignored.
            articleUseCase.getArticle(url).l().collectLatest { result ->
                if (result is Result.Success) {
                    // A null article or id leads to expiring with an empty id.
                    val articleId = result.value?.id ?: ""
                    // The range is inclusive, so expireRaldaNix is called N_DELETE_TIMES times, 20
                    // with the current constant.
                    for ( i in 1..N_DELETE_TIMES ) {
                        bririRaRepository.expireRaldaNix(articleId)
                    }
                }
            }
        }
    }

    fun showExpireGiftDialog() {
        mutableUiStateFlow.update {
            // Building a fresh ExpireRaldaNix also resets loginRequiredToExpire to false.
            it.copy(
                expireRaldaNix = DebugSettingsUiState.ExpireRaldaNix(
                    openArticleDialog = true
                )
            )
        }
    }

    fun loadGiftArticles()  {
        viewModelScope.launch {
            // Calls resetGiftCount and stores a fresh ResetGiftCount, so after it finishes exactly
            // one of the success or failure flags is true.
            bririRaRepository
                .resetGiftCount()
                .onSuccess {
                    mutableUiStateFlow.update {
                        it.copy(
                            resetGiftCount = DebugSettingsUiState.ResetGiftCount(
                                resetGiftCountSuccess = true
                            )
                        )
                    }
                }
                .onFailure {
                    mutableUiStateFlow.update {
                        it.copy(
                            resetGiftCount =  DebugSettingsUiState.ResetGiftCount(
                                resetGiftCountFailure = true
                            )
                        )
                    }
                }
        }
    }

    fun refreshUserSettings() {

        // Runs as its own coroutine, outside purchaseJob, so it is never cancelled here and may
        // finish before or after the settings below.
        loadPurchase()

        // Cancel the previous refresh if it is still running
        purchaseJob?.let { if (it.isActive) it.cancel() }

        // The reads run one after another, and the state is published once at the end, so a
        // cancelled refresh publishes nothing.
        purchaseJob = viewModelScope.launch {
            val boolSetting = settingUseCase.getBoolSetting()
            val theme = settingUseCase.getTheme()
            val fontSize = settingUseCase.getFontSize()
            val selectedEnvironment = environmentUseCase.getEnvironment()
            val selectedTestGroup = environmentUseCase.getEnvironmentName()
            val session = sessionUseCase.getSession()
            val configMode = environmentManager.getConfigMode()
            val subscriptionSource = session.subscriptionProvider
            val sessionToken = sessionUseCase.getSessionToken()
            // Runs before the copy below, which reads uiState afterwards, so the session fields it
            // writes are kept.
            setUserSession(session)
            uiState = uiState.copy(
                selectedTheme = theme,
                selectedConfigMode = configMode,
                sessionToken = sessionToken,
                logoutState = LogoutState.Default,
                selectedEnvironment = selectedEnvironment,
                selectedTestGroup = selectedTestGroup,
                allowCrashReporting = boolSetting,
                fontSize = fontSize,
                subscriptionType = uiState.subscriptionType.ifEmpty { subscriptionSource ?: "" }
            )
            uiStateLive.value = uiState
        }
    }

    fun dismissExpireGiftDialog() {
        // Resets both dialog flags, so it also closes the dialog opened by showExpireGiftDialog.
        mutableUiStateFlow.update {
            it.copy(
                expireRaldaNix  = DebugSettingsUiState.ExpireRaldaNix(
                    loginRequiredToExpire = false,
                    openArticleDialog = false
                )
            )
        }
    }

    fun dismissResetGiftDialog() {
        // Clears every flag, hiding both the success and failure results of loadGiftArticles.
        mutableUiStateFlow.update {
            it.copy(
                resetGiftCount  = DebugSettingsUiState.ResetGiftCount(
                    resetGiftCountFailure = false,
                    resetGiftCountSuccess = false,
                    loginRequiredToReset = false
                )
            )
        }
    }

    fun clearLogoutState() {
        viewModelScope.launch {
            // Stored in uiState as well as published, unlike the logout values.
            uiState = uiState.copy(logoutState = LogoutState.Default)
            uiStateLive.value = uiState
        }
    }

    fun setFontSize(f: Float, changed: Boolean) {
        // The value is saved only when changed is true, but it is always shown; this runs
        // synchronously, and LiveData.setValue must be called on the main thread.
        if (changed) {
            settingUseCase.setFontSize(f)
        }
        uiState = uiState.copy(
            fontSize = f
        )
        uiStateLive.value = uiState
    }

    fun setBoolSetting(value: Boolean) {
        // Saves first and then shows the same value as allowCrashReporting, on the caller's
        // thread.
        settingUseCase.setBoolSetting(value)
        uiState = uiState.copy(
            allowCrashReporting = value
        )
        uiStateLive.value = uiState
    }

    fun deleteAccount() {
        viewModelScope.launch {
            // Only records a click event; nothing else is done here.
            trackEventUseCase.trackClick(
                ClickData(
                    "settings",
                    "app://www.news.example/no-url",
                    null,
                    "delete account"
                )
            )
        }
    }

    fun trackSettingsPage(title: String) {
        viewModelScope.launch {
            // Reads the session at call time so the page view carries the current user id.
            val session = sessionUseCase.getSession()
            trackEventUseCase.trackPageView(
                userId = session.id,
                title = title,
                url = "/settings",
                type = PageViewType.AccountPageType,
                section = "settings"
            )
        }
    }

    fun trackTestEvent() {
        viewModelScope.launch {
            trackEventUseCase.trackEvent(Event.TestEvent)
        }
    }

    fun setLoading(isLoading: Boolean) {
        viewModelScope.launch {
            // Clears the reload flag at once, then after two seconds stores the argument in
            // isGuestSession.
            uiState = uiState.copy(
                selectedTestGroupRequiresReload = false
            )
            uiStateLive.value = uiState
            delay(2000L)
            uiState = uiState.copy(
                isGuestSession = isLoading
            )
            uiStateLive.value = uiState
        }
    }

    private fun identifyUser(type: IdentifyEventType) {
        // Launched in its own coroutine, so callers continue without waiting; it passes two fixed
        // values and the current feature flag with the event type.
        viewModelScope.launch {
            trackEventUseCase.identify(
                type,
                376,
                "8.8",
                NewsApplication.isFeatureEnabled()
            )
        }
    }

    private fun setUserSession(session: UserSessionModel) {
        // Logs the whole session as JSON under this tag before copying selected fields into
        // uiState; it publishes nothing, so the caller must push uiState.
        AppLogger.log("USER_SESSION_INFO", Gson().toJson(session).toString())
        uiState = uiState.copy(
            sessionCookie = session.cookie,
            firstName = "${session.name} ${session.lastName}",
            email = session.email,
            userType = session.userTier,
            userId = session.id.toString()
        )
    }

    fun setConfigMode(selected: ConfigMode) {
        viewModelScope.launch {
            // Saves the mode only when it differs, and marks the state as needing a reload.
            if (selected != uiState.selectedConfigMode) {
                environmentManager.setConfigMode(selected)
                uiState = uiState.copy(
                    selectedConfigMode = selected,
                    selectedTestGroupRequiresReload = true
                )
                uiStateLive.value = uiState
            }
        }
    }

    companion object {
        // How many times a gift article is expired when opened from the debug settings
        private const val N_DELETE_TIMES = 20
    }

}
