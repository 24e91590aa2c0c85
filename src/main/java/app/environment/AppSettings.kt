/*
 * Contract for application-wide settings, with no code of its own. Most members are getters that
 * return strings such as URLs, keys and ids. A smaller set of setters changes the config mode,
 * screen size and orientation, test group, onboarding state, analytics switch and session. Three
 * suspend functions fetch or refresh settings or update consent, and three members return Flows:
 * the config, the remote config and the calendar range. Three separate select calls choose the
 * stage, release or debug environment, and getEnvironment reports the current one.
 */
package app.environment

import androidx.lifecycle.MutableLiveData
import com.telravex.android.domain.environment.AppEnvironment
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.config.ConfigTgamModel
import com.telravex.android.domain.model.config.NewConfigModel
import com.telravex.android.domain.model.config.ConfigMode
import com.telravex.android.domain.model.config.PuzzleModel
import com.telravex.android.domain.model.config.ScreenOrientation
import com.telravex.android.domain.model.config.ScreenSize
import com.telravex.android.domain.model.onboarding.OnboardingState
import kotlinx.coroutines.flow.Flow

/**
 * Application-wide settings: identity, endpoint URLs, session and config mode. It also gives
 * observable streams for onboarding state, font size and locale.
 */
interface AppSettings {
    /**
     * Suspends, then hands back a MutableLiveData whose value may be null; because it is mutable,
     * whoever holds it can also write to it.
     */
    suspend fun fetchSettings(): MutableLiveData<RefreshType?>
    fun getWatchlistAppId(): String
    fun getTopicsUrl(): String
    fun getMarket(): String
    fun getPlatform(): String
    fun getArticlesFinancialUrl(): String
    fun getHomeUrl(): String
    fun getInstallId(): String
    fun getLoginUrl(): String
    fun getSearchTopicsUrl(): String
    fun isReleaseEnvironment(): Boolean
    /**
     * The raw resource of the HTML container for this environment; getHtmlContainer uses it when
     * called without one.
     */
    fun getHtmlContainerResId(): Int
    fun isLoggedIn(): Boolean
    fun getQuerylyKey(): String
    fun getEnvironment(): AppEnvironment
    fun getZipCode(): String
    fun getCognitoClientSecret(): String
    fun getBaseUrl(): String
    fun getCommentsUrl(): String
    fun getCognitoClientId(): String
    fun getConfigMode(): ConfigMode
    fun getAbTestingUrl(): String
    fun setScreenOrientation(newOrientation: ScreenOrientation)
    fun getFrontSectionsUrl(): String
    fun selectStageEnvironment()
    fun getGdprConsent(): String
    fun getTestGroupValue(): String
    fun getWebsiteUrl(): String
    fun getPushToken(): String
    fun getBookmarkUrl(): String
    fun getChartbeatAccountId(): String
    fun getMonthlyGiftLimit(): Int
    fun getBarchartPushUrl(): String
    fun getDeleteAccountUrl(): String
    fun getWatchlistBaseUrl(): String
    fun getStockChartKey(): String
    fun getCoralAppSecret(): String
    fun getDefaultTopicsUrl(): String
    fun isPremium(): Boolean
    fun getRecommended(): String
    /**
     * refreshSettings suspends while reloadSettings below does not; neither returns anything, so
     * callers read any new values through the getters or the Flows.
     */
    suspend fun refreshSettings()
    fun reloadSettings()
    fun setAnalyticsEnabled(enabled: Boolean)
    fun getGiftLearnMoreUrl(): String
    fun isNotificationsEnabled(): Boolean
    fun selectReleaseEnvironment()
    fun getBarchartKey(): String
    fun setConfigMode(selected: ConfigMode)
    fun setSessionId(country: String)
    fun setScreenSize(size: ScreenSize)
    fun selectDebugEnvironment()
    fun getChartbeatSiteId(): String
    fun observeConfig(): Flow<Result<ConfigTgamModel?>>
    fun observeRemoteConfig(): Flow<NewConfigModel?>
    fun getTimeZone(): String
    /**
     * The default is evaluated on each call from getHtmlContainerResId() of the same object, so an
     * implementation that overrides that method changes which resource a no-argument call loads.
     */
    fun getHtmlContainer(rawResId: Int = getHtmlContainerResId()): String
    fun getOnboardingState(): OnboardingState
    fun setOnboardingState(state: OnboardingState)
    fun setTestGroupValue(selected: String)
    fun getAudioDisclaimerUrl(): String
    fun getAlertsBaseUrl(): String
    fun getWatchlistAppSecret(): String
    fun getOutputType(): String
    fun getEnabledPuzzles(): List<PuzzleModel>
    suspend fun updateConsent(value: Boolean)
    fun getCalendarRange(): Flow<Boolean>
    fun getBarchartBaseUrl(): String
    fun getGiftApiUrl(): String
    fun getQuerylyBaseUrl(): String
}
