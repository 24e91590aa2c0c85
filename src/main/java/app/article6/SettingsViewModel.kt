/*
 * Backs a settings screen with two state holders: a LiveData of UserSettingsUiState for the main
 * screen and a StateFlow of DebugSettingsUiState for the gift-related debug dialogs. The private
 * uiState var is the working copy. Most mutators copy it, store the copy back and then push it to
 * the LiveData, so any field left out of a copy keeps its value. Each emission of the user session
 * flow runs reloadSettings. That call restarts the A/B test collector, starts a purchase lookup
 * and relaunches the job that reads preferences, environment and session. Changes to environment,
 * test bucket or config mode raise shouldShowForceRestartDialog. All work runs in viewModelScope,
 * which is cancelled when the ViewModel is cleared.
 */
package app.article6

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import abtest.ABTestDefaults.getDefaultAllocation as defaultAllocation
import app.alerts2.AlertsUseCase
import app.bookmark3.BookmarkUseCase
import app.prefs.cache.PrefsAccessor
import app.session2.SessionUseCase
import app.session3.AbTestCoordinator
import app.session3.EnvironmentController
import app.environment.AppSettings
import app.subscription2.SubscriptionUseCase
import analytics.AnalyticsTracker
import article.ArticleFetcher
import bririra.BririRaRepository as ArticleGiftRepository
import app.paywall.PaywallUseCase
import app.util.AppLogger
import articles.errorMessage

class SettingsViewModel(
    private val environmentUseCase: EnvironmentController,
    private val environmentManager: AppSettings,
    private val bookmarkUseCase: BookmarkUseCase,
    private val sessionUseCase: SessionUseCase,
    private val settingUseCase: PrefsAccessor,
    private val subsUseCase: SubscriptionUseCase,
    private val paywallUseCase: PaywallUseCase,
    private val watchlistCacheHolder: WatchlistCache,
    private val alertsUseCase: AlertsUseCase,
    private val trackEventUseCase: AnalyticsTracker,
    private val abTestingUseCase: AbTestCoordinator,
    private val bririRaRepository: ArticleGiftRepository,
    private val articleUseCase: ArticleFetcher,
) : ViewModel() {

    companion object

    /**
     * Handle of the latest reloadSettings coroutine, kept so the next reload can cancel a pending
     * read before it publishes older values.
     */
    private var loadJob: Job? = null
    /**
     * Handle of the current A/B test collector; observeAbTests cancels it before launching a
     * replacement so only one collector writes uiState.
     */
    private var abTestJob: Job? = null

    /**
     * The link fields set here exist only in this initial value and survive because later updates
     * use copy(); a freshly built UserSettingsUiState would not carry them.
     */
    private var uiState = UserSettingsUiState(
        privacyPolicyUrl = "https://www.news.example/appview/privacy-terms/privacy-policy/",
        termsAndConditionsUrl = "https://www.news.example/appview/privacy-terms/terms-and-conditions/",
        faqsUrl = "https://help.example/helpcentre/s/global-search/Mobile Access & Apps",
        contactUsUrl = "https://help.example/helpcentre/s/contactsupport"
    )
    /**
     * Seeded with the initial state so an observer receives a value as soon as it subscribes.
     */
    private val mutableUiState = MutableLiveData(uiState)
    private val uiStateLiveData: LiveData<UserSettingsUiState> = mutableUiState
    /**
     * Debug state is changed only through update {}, which applies each change atomically against
     * the current value.
     */
    private val mutableDebugState = MutableStateFlow(DebugSettingsUiState())
    private val debugState: StateFlow<DebugSettingsUiState> = mutableDebugState.asStateFlow()

    init {
        // The collector lives for the ViewModel's lifetime, so every session emission, such as
        // after login or logout, refreshes the whole screen.
        viewModelScope.launch {
            sessionUseCase.observeUserSession().collect {
                reloadSettings()
            }
        }
        // Starts the first A/B collector; each later reloadSettings call replaces it.
        observeAbTests()
    }

    fun getDebugState(): StateFlow<DebugSettingsUiState> = debugState
    fun getUiState(): LiveData<UserSettingsUiState> = uiStateLiveData

    fun setEnvironment(newState: AppEnvironment) {
        viewModelScope.launch {
            // There is no change in the selected environment
            if (newState == uiState.selectedEnvironment) return@launch

            // Only the debug and release environments have dedicated switches; any other value
            // resets the environment.
            when (newState) {
                AppEnvironment.DebugEnvironment -> environmentUseCase.switchToDebug()
                AppEnvironment.ReleaseEnvironment -> environmentUseCase.switchToRelease()
                else -> environmentUseCase.reset()
            }
            // The session is read one second after the switch.
            delay(1000L)
            val session = sessionUseCase.getUserSession()
            // A logged-out user needs no server logout, so the restart dialog is raised at once.
            if (!session.isLoggedIn) {
                mutableUiState.value = UserSettingsUiState(shouldShowForceRestartDialog = true)
                return@launch
            }
            // Every emission of the logout flow, whatever its result type, clears local user data
            // and raises the restart dialog.
            sessionUseCase.logout(uiState.sessionCookie).collect {
                bookmarkUseCase.clear()
                alertsUseCase.setAlertsEnabled(false)
                watchlistCacheHolder.clear()
                sessionUseCase.deleteSession()
                paywallUseCase.clearCache()
                mutableUiState.value = UserSettingsUiState(shouldShowForceRestartDialog = true)
            }
        }
    }

    fun setDebugFlagEnabled(enabled: Boolean) {
        viewModelScope.launch {
            environmentUseCase.setDebugFlag(enabled)
        }
    }

    fun selectTestBucket(selectedTest: ABTestModel, selectedBucket: ABTestAllocation) {
        viewModelScope.launch {
            // A test missing from the map gives null, so any bucket counts as a change for it.
            if (uiState.selectedTestBuckets[selectedTest] != selectedBucket) {
                abTestingUseCase.select(selectedTest, selectedBucket)
                uiState = uiState.copy(shouldShowForceRestartDialog = true)
                mutableUiState.value = uiState
                trackIdentifyEvent(IdentifyEventType.ChangedTestBucket)
            }
        }
    }

    fun setTestGroup(newState: String) {
        viewModelScope.launch {
            // Setting the same group again writes nothing and publishes nothing.
            if (newState != uiState.selectedTestGroup) {
                environmentUseCase.setTestGroupValue(newState)
                uiState = uiState.copy(selectedTestGroup = newState)
                mutableUiState.value = uiState
            }
        }
    }


    fun setTheme(newTheme: String) {
        viewModelScope.launch {
            if (newTheme != uiState.selectedTheme) {
                // Only these three names are persisted; any other string is still stored in the UI
                // state and tracked.
                when (newTheme) {
                    "Dark" -> settingUseCase.setThemeMode("Dark")
                    "Light" -> settingUseCase.setThemeMode("Light")
                    "System" -> settingUseCase.setThemeMode("System")
                }
                uiState = uiState.copy(selectedTheme = newTheme)
                mutableUiState.value = uiState
                // The identify event goes out one second after the new theme is published.
                delay(1000)
                trackIdentifyEvent(IdentifyEventType.ChangeTheme)
            }
        }
    }

    /**
     * Returns the launched Job. A null or empty subscription list leaves the state untouched;
     * otherwise the first entry wins, and a null product id becomes an empty string.
     */
    fun loadLatestPurchase() = viewModelScope.launch {
        subsUseCase.fetchSubscriptions()?.firstOrNull()?.let {
            uiState = uiState.copy(
                subscriptionType = it.originalJson.productId ?: "",
                hasPurchase = true
            )
            mutableUiState.value = uiState
        }
    }

    /**
     * Throws synchronously on the calling thread; nothing catches it here.
     */
    fun triggerTestCrash() {
        throw RuntimeException("Test crash from Android 3000 app")
    }

    fun logout() {
        viewModelScope.launch {
            // The loading flag is published before the network call so the screen can show
            // progress while logout runs.
            mutableUiState.value = uiState.copy(isLoading = true)
            sessionUseCase.logout(uiState.sessionCookie).collect { result ->
                when (result) {
                    is Result.Success<*> -> {
                        // On success, local bookmarks, alerts and watchlist are cleared before the
                        // result is published; session deletion, analytics and a reload follow.
                        bookmarkUseCase.clear()
                        alertsUseCase.setAlertsEnabled(false)
                        watchlistCacheHolder.clear()
                        trackIdentifyEvent(IdentifyEventType.LogOut)
                        mutableUiState.value =
                            uiState.copy(isLoading = false, logoutState = LogoutState.LogoutSuccessful)
                        sessionUseCase.deleteSession()
                        trackEventUseCase.sendEvent(Event.AccountLogoutEvent)
                        reloadSettings()
                        paywallUseCase.clearCache()
                    }

                    else -> {
                        // Falls back to a fixed message when the result carries none; the message
                        // is sent as the screen view's second argument.
                        val logoutErrorMsg = result.errorMessage() ?: "Logout attempt failed"
                        trackEventUseCase.trackScreenView("Logout", logoutErrorMsg)
                        mutableUiState.value =
                            uiState.copy(isLoading = false, logoutState = LogoutState.LogoutError)
                        reloadSettings()
                        paywallUseCase.clearCache()
                    }
                }
            }
        }
    }

    fun openArticle(url: String) {
        viewModelScope.launch {
            // Both expire-dialog flags are cleared before the fetch, which also closes the dialog.
            resetExpireRaldaNix()
            // collectLatest cancels an unfinished loop at its next suspension point when the fetch
            // emits again.
            articleUseCase.getArticle(url).collectLatest { result ->
                if (result !is Result.Success) return@collectLatest
                // A success with a null value yields an empty id, and the loop still runs with it.
                val id = result.value?.id.orEmpty()
                // Repeat the gift request 20 times for the loaded article
                for (i in 1..20) {
                    bririRaRepository.checkRaldaNix(id)
                }
            }
        }
    }

    fun showExpireGiftDialog() {
        // Building a new ExpireRaldaNix also sets loginRequiredToExpire back to false.
        mutableDebugState.update {
            it.copy(expireRaldaNix = DebugSettingsUiState.ExpireRaldaNix(openArticleDialog = true))
        }
    }

    fun checkRaldaNix() {
        viewModelScope.launch {
            // Each branch builds a fresh ResetGiftCount, so exactly one of the success and failure
            // flags is true afterwards and loginRequiredToReset is false.
            if (bririRaRepository.deleteAllGiftArticles() is Result.Success) {
                mutableDebugState.update {
                    it.copy(resetGiftCount = DebugSettingsUiState.ResetGiftCount(resetGiftCountSuccess = true))
                }
            } else {
                mutableDebugState.update {
                    it.copy(resetGiftCount = DebugSettingsUiState.ResetGiftCount(resetGiftCountFailure = true))
                }
            }
        }
    }

    fun reloadSettings() {
        observeAbTests()
        loadLatestPurchase()
        // Cancelling first ensures that, of overlapping reloads, only the latest one publishes.
        if (loadJob?.isActive == true) {
            loadJob?.cancel()
        }
        loadJob = viewModelScope.launch {
            val compactMode = settingUseCase.isCompactMode()
            val theme = settingUseCase.getThemeMode()
            val fontScale = settingUseCase.getFontScale()
            val currentEnvironment = environmentUseCase.getEnvironment()
            val testGroup = environmentUseCase.getTestGroupValue()
            val userSession = sessionUseCase.getUserSession()
            val selectedConfigMode = environmentManager.getConfigMode()
            val subscriptionProvider = userSession.subscriptionProvider
            // updateSession writes the session fields into uiState before the copy below, so they
            // are carried into the published state.
            updateSession(userSession)
            uiState = uiState.copy(
                isSystemFontSizeEnable = compactMode,
                logoutState = LogoutState.Default,
                selectedEnvironment = currentEnvironment,
                selectedTestGroup = testGroup,
                selectedTheme = theme,
                subscriptionType = uiState.subscriptionType.ifEmpty { subscriptionProvider ?: "" },
                preferredFontSizeFactor = fontScale,
                selectedConfigMode = selectedConfigMode
            )
            // The LiveData is updated only after all the reads above have finished.
            mutableUiState.value = uiState
        }

    }

    fun resetExpireRaldaNix() {
        // Sets both expire flags back to false.
        mutableDebugState.update {
            it.copy(
                expireRaldaNix = DebugSettingsUiState.ExpireRaldaNix(
                    loginRequiredToExpire = false,
                    openArticleDialog = false
                )
            )
        }
    }

    fun clearResetGiftCount() {
        mutableDebugState.update {
            // A new ResetGiftCount also clears the failure and login flags, not only the success
            // flag.
            it.copy(resetGiftCount = DebugSettingsUiState.ResetGiftCount(resetGiftCountSuccess = false))
        }
    }

    fun setForceRestart(isForceRestart: Boolean) {
        // Sets the LiveData value directly, so this must be called on the main thread.
        uiState = uiState.copy(isForceRestart = isForceRestart)
        mutableUiState.value = uiState
    }

    fun resetLogoutState() {
        viewModelScope.launch {
            // Runs in viewModelScope, which dispatches on the main thread where the LiveData value
            // can be set.
            uiState = uiState.copy(
                logoutState = LogoutState.Default
            )
            mutableUiState.value = uiState
        }
    }

    fun updateFontScale(newFactor: Float, shouldBeSaved: Boolean) {
        // With shouldBeSaved false the scale is shown but not persisted, so the next
        // reloadSettings restores the saved value from getFontScale.
        if (shouldBeSaved) {
            settingUseCase.setFontScale(newFactor)
        }
        uiState = uiState.copy(preferredFontSizeFactor = newFactor)
        mutableUiState.value = uiState
    }

    fun setCompactMode(newState: Boolean) {
        // Stored through setSystemFontEnabled; reloadSettings reads it back through isCompactMode
        // into the same UI field.
        settingUseCase.setSystemFontEnabled(newState)
        uiState = uiState.copy(isSystemFontSizeEnable = newState)
        mutableUiState.value = uiState
    }

    fun deleteAccount() {
        viewModelScope.launch {
            // Only records an analytics click; no account change happens here.
            val data = ClickData(
                "settings",
                "app://www.news.example/no-url",
                null,
                "delete account",
            )
            trackEventUseCase.trackClick(clickData = data)
        }
    }

    fun trackSettingsPageView(title: String) {
        viewModelScope.launch {
            // The page event uses the user's id as the screen title.
            val user = sessionUseCase.getUserSession()
            trackEventUseCase.trackPageEvent(
                screenTitle = user.id,
                contentTitle = title,
                url = "/settings",
                contentType = PageViewType.AccountPageType,
                originType = "settings"
            )
        }
    }

    fun trackTestEvent() {
        viewModelScope.launch {
            trackEventUseCase.sendEvent(Event.TestEvent)
        }
    }

    fun setLoadingWithDelay(isLoading: Boolean) {
        viewModelScope.launch {
            // The restart dialog is hidden at once, and the loading flag changes two seconds
            // later.
            uiState = uiState.copy(shouldShowForceRestartDialog = false)
            mutableUiState.value = uiState
            delay(2000L)
            uiState = uiState.copy(isLoading = isLoading)
            mutableUiState.value = uiState
        }
    }

    fun trackIdentifyEvent(identifyEventType: IdentifyEventType) {
        viewModelScope.launch {
            // The result of NewsApplication.isStarted() is passed with two fixed values to every
            // identify event.
            val api = NewsApplication.isStarted()
            trackEventUseCase.trackIdentifyEvent(identifyEventType, 841, "10.1", api)
        }
    }

    /**
     * Holds the two debug dialog states; each is replaced as a whole rather than field by field.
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
     * Each call cancels the previous collector and starts a new one in viewModelScope. init and
     * every reloadSettings call both restart it.
     */
    fun observeAbTests() {
        abTestJob?.cancel()
        abTestJob = viewModelScope.launch {
            abTestingUseCase.observeTests().collect { tests ->
                if (!tests.isNullOrEmpty()) {
                    // A LinkedHashMap keeps the selections in the order the tests were emitted.
                    val allocations = LinkedHashMap<ABTestModel, ABTestAllocation>()
                    tests.forEach { test ->
                        val testId = abTestingUseCase.getSelectedBucketId(test)
                        // Picks the allocation that matches the stored bucket id. If none matches,
                        // it takes the test's first allocation. It uses defaultAllocation() when
                        // the test has no allocation list or the list is empty.
                        val allocation =
                            test.allocations?.firstOrNull { it.id == testId } ?: test.allocations?.firstOrNull() ?: defaultAllocation()
                        allocations[test] = allocation // Add to local map
                    }
                    // Replaces both the test list and the selection map in one copy, so they
                    // always come from the same emission.
                    uiState = uiState.copy(
                        testBucketsList = tests,
                        selectedTestBuckets = allocations
                    )
                    mutableUiState.value = uiState

                }
            }
        }
    }


    /**
     * Changes uiState but does not publish it; reloadSettings, its only caller here, publishes
     * right after.
     */
    fun updateSession(userSession: UserSessionModel) {
        // The cookie is removed only when the session serializes to a JSON object.
        val sessionJson = Gson().toJsonTree(userSession)
        // The session cookie is a credential and is kept out of the log
        (sessionJson as? JsonObject)?.remove("cookie")
        AppLogger.log("USER_SESSION_INFO", sessionJson.toString())
        // The display name joins first and last names with a space, for example "Ana" and "Lee"
        // become "Ana Lee".
        uiState = uiState.copy(
            userDisplayName = "${userSession.name} ${userSession.lastName}",
            userEmail = userSession.email,
            sessionCookie = userSession.cookie,
            userTier = userSession.userTier,
            userId = userSession.id.toString()
        )
    }

    fun setConfigMode(selected: ConfigMode) {
        viewModelScope.launch {
            // A config mode equal to the current one saves nothing and raises no restart dialog.
            if (uiState.selectedConfigMode != selected) {
                environmentManager.setConfigMode(selected)
                uiState = uiState.copy(
                    selectedConfigMode = selected,
                    shouldShowForceRestartDialog = true
                )
                mutableUiState.value = uiState
            }
        }
    }
}
