/*
 * Supplies app settings by reading fields from a config model that the config repository returns
 * for the environment's raw resource id, passing secret fields through decryptAes and using
 * per-environment URL constants when a field is absent. Screen size, config mode, status message
 * and an initialized flag are written and read back through that repository. Test group,
 * onboarding and environment choices go to secured preferences, and a consent flag goes to a
 * DataStore. A coroutine started at construction watches connection states, while reloadSettings
 * and refreshSettings bracket a background period. Both paths post RefreshType events to the one
 * LiveData that fetchSettings hands out.
 */
package app.config2

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.MutableLiveData
import app.environment.AppSettings
import app.repository.ConfigRepository
import app.settings.AppPreferences
import app.settings.SettingsKeys
import app.settings.settingsDataStore
import app.util.AppLogger
import articles.decryptAes
import com.google.gson.Gson
import com.telravex.headliner.R
import com.telravex.android.domain.environment.AppEnvironment
import com.telravex.android.domain.model.AppState
import com.telravex.android.domain.model.InternetConnectionState
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.config.ConfigTgamModel
import com.telravex.android.domain.model.config.NewConfigModel
import com.telravex.android.domain.model.config.ConfigMode
import com.telravex.android.domain.model.config.PuzzleModel
import com.telravex.android.domain.model.config.ScreenOrientation
import com.telravex.android.domain.model.config.ScreenSize
import com.telravex.android.domain.model.onboarding.OnboardingState
import data.ads.CoroutineScopeProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.util.Date

/**
 * The dispatcher is the one observeConfig and observeRemoteConfig move their upstream work onto;
 * the other constructor arguments are kept in private fields under different names.
 */
class AppConfigProvider(
  securedPreferencesDataSource: AppPreferences,
  configFileRepository: ConfigRepository,
  internetConnectionRepository: CoroutineScopeProvider,
  context: Context,
  val dispatcher: CoroutineDispatcher
) : AppSettings {
  private val securedPreferences = securedPreferencesDataSource
  private val configRepository = configFileRepository
  private val connectionRepository = internetConnectionRepository
  /**
   * 900000 ms (15 × 60 × 1000); refreshSettings adds it to the stored backgrounding moment to get
   * the earliest time a foregrounding refresh may be posted.
   */
  private val refreshIntervalMillis: Long = 15 * 60 * 1000L
  /**
   * Set to BACKGROUND by reloadSettings and back to FOREGROUND by refreshSettings;
   * handleConnectionState ignores connection changes while it is BACKGROUND.
   */
  private var appState: AppState = AppState.FOREGROUND
  /**
   * Starts as CONNECTED, so a first CONNECTED emission posts nothing; only a DISCONNECTED followed
   * by CONNECTED, both seen in the foreground, counts as a reconnect.
   */
  private var connectionState: InternetConnectionState = InternetConnectionState.CONNECTED
  /**
   * One LiveData shared by every caller of fetchSettings; postValue is used because events come
   * from the Default-dispatcher collector as well as from refreshSettings.
   */
  private var refreshEvents = MutableLiveData<RefreshType?>()
  /**
   * Returns the same instance on each call, so observers registered through it see both CONNECTION
   * and FOREGROUNDING events.
   */
  override suspend fun fetchSettings(): MutableLiveData<RefreshType?> {
    return refreshEvents
  }

  /**
   * Holds the consent flag written by updateConsent and read by getCalendarRange.
   */
  private val dataStore = context.settingsDataStore

  init {
    // The collector runs on Dispatchers.Default under a SupervisorJob in a scope created here, and
    // construction returns without waiting for it.
    CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
      connectionRepository.getScope().collect { state ->
        handleConnectionState(state)
      }
    }
  }

  // Requests a refresh when the connection comes back while the app is in the foreground
  private suspend fun handleConnectionState(state: InternetConnectionState) {
    if (appState == AppState.FOREGROUND) {
      // Example: DISCONNECTED then CONNECTED while in the foreground posts CONNECTION once; a
      // further CONNECTED posts nothing, because connectionState is already CONNECTED.
      if (connectionState == InternetConnectionState.DISCONNECTED &&
        state == InternetConnectionState.CONNECTED
      ) {
        refreshEvents.postValue(RefreshType.CONNECTION)
      }
      // Stored only inside the foreground check, so a drop and a recovery that both happen in the
      // background leave connectionState unchanged and post nothing.
      connectionState = state
    }
  }

  override fun getWatchlistAppId(): String {
    // The safe-call chain yields null when any level is missing, and toString turns that into the
    // text "null", which is what decryptAes then receives; the same holds for every getter here
    // that ends in toString().
    return decryptAes(configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.barchart?.watchlist_appid.toString())
  }

  override fun getTopicsUrl(): String {
    // Unlike the getters with fallbacks, a missing topics field comes back as the text "null"
    // rather than as a default URL.
    return configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.base_urls?.topics.toString()
  }

  override fun getMarket(): String {
    // Reads the zephr client_appsecret field and returns it after decryptAes.
    return decryptAes(configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.zephr?.client_appsecret.toString()) // app secret
  }

  override fun getPlatform(): String {
    // Reads the coral client_appid field and returns it after decryptAes.
    return decryptAes(configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.coral?.client_appid.toString())
  }

  override fun getArticlesFinancialUrl(): String {
    // The config value wins when present; only a null field reaches the environment switch. With
    // getEnvironment returning ReleaseEnvironment, the fallback is the www host.
    return configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.base_urls?.articles_financial
      ?: when (getEnvironment()) {
        AppEnvironment.DebugEnvironment -> {
          "https://web-dev.news.example"
        }
        AppEnvironment.StageEnvironment -> {
          "https://web-staging.news.example"
        }
        AppEnvironment.ReleaseEnvironment -> {
          "https://www.news.example"
        }
        else -> {
          "https://web-dev.news.example"
        }
      }
  }

  override fun getHomeUrl(): String {
    // Reads the zephr client_appid field and returns it after decryptAes.
    return decryptAes(configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.zephr?.client_appid.toString())
  }

  override fun getInstallId(): String {
    // When gamservices is null, the fallback is a services root chosen by environment; in release
    // this is the non-dev, non-stg host.
    return configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.base_urls?.gamservices
      ?: when (getEnvironment()) {
        AppEnvironment.DebugEnvironment -> {
          "https://services.dev.news.example/"
        }
        AppEnvironment.StageEnvironment -> {
          "https://services.stg.news.example/"
        }
        AppEnvironment.ReleaseEnvironment -> {
          "https://services.news.example/"
        }
        else -> {
          "https://services.dev.news.example/"
        }
      }
  }

  override fun getLoginUrl(): String {
    // Joins three separately read values, with nothing inserted between the base URL and the
    // parameters. Example: base B, parameters P and client id C give BP&client_id=C, so any
    // separator between B and P must come from the config values.
    return getCognitoBaseUrl() + getCognitoParameters() + "&client_id=" + getCognitoClientId()
  }

  override fun getSearchTopicsUrl(): String {
    return configRepository.getConfigModel(getRemoteConfigResourceId())
      ?.services?.base_urls?.search_topics.toString()
  }

  override fun isReleaseEnvironment(): Boolean {
    // Always true here, because getEnvironment returns ReleaseEnvironment.
    return getEnvironment() == AppEnvironment.ReleaseEnvironment
  }

  override fun getHtmlContainerResId(): Int {
    // Returns a raw resource id chosen by environment.
    return when (getEnvironment()) {
      AppEnvironment.DebugEnvironment -> R.raw.dev_container
      AppEnvironment.StageEnvironment -> R.raw.dev_container
      AppEnvironment.ReleaseEnvironment -> R.raw.prod_container
      else -> R.raw.dev_container
    }
  }

  /**
   * True exactly when the repository's stored screen size is LARGE, as set through setScreenSize.
   */
  override fun isLoggedIn(): Boolean {
    return configRepository.getScreenSize() == ScreenSize.LARGE
  }

  override fun getQuerylyKey(): String {
    return decryptAes(configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.queryly?.key.toString())
  }

  /**
   * Fixed to ReleaseEnvironment; every environment switch in this class resolves through this
   * value.
   */
  override fun getEnvironment(): AppEnvironment {
    return AppEnvironment.ReleaseEnvironment
  }

  override fun getZipCode(): String {
    // Returns whatever setSessionId last stored through setStatusMessage.
    return configRepository.getStatusMessage()
  }

  override fun getCognitoClientSecret(): String {
    // Reads the cognito clientsecret field and returns it after decryptAes.
    return decryptAes(configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.cognito?.clientsecret.toString())
  }

  override fun getBaseUrl(): String {
    return configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.base_urls?.resizer.toString()
  }

  override fun getCommentsUrl(): String {
    return configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.base_urls?.comments.toString()
  }

  override fun getCognitoClientId(): String {
    // Reads the cognito clientid field, decrypted; getLoginUrl appends this value.
    return decryptAes(configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.cognito?.clientid.toString())
  }

  override fun getConfigMode(): ConfigMode {
    return configRepository.getConfigMode()
  }

  override fun getAbTestingUrl(): String {
    // When ab_testing is null, the URL falls back per environment; release gives the www host.
    return configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.base_urls?.ab_testing
      ?: when (getEnvironment()) {
        AppEnvironment.DebugEnvironment -> {
          "https://web-dev.news.example/"
        }
        AppEnvironment.StageEnvironment -> {
          "https://web-staging.news.example/"
        }
        AppEnvironment.ReleaseEnvironment -> {
          "https://www.news.example"
        }
        else -> {
          "https://web-dev.news.example/"
        }
      }
  }

  override fun setScreenOrientation(newOrientation: ScreenOrientation) {
    configRepository.setScreenOrientation(newOrientation)
  }

  override fun getFrontSectionsUrl(): String {
    return configRepository.getConfigModel(getRemoteConfigResourceId())
      ?.services?.base_urls?.front_sections.toString()
  }

  override fun selectStageEnvironment() {
    // Writes STAGE_ENV under ENVIRONMENT_PREF. selectReleaseEnvironment and selectDebugEnvironment
    // write the same key, so the last call wins.
    securedPreferences.putString("ENVIRONMENT_PREF", "STAGE_ENV")
  }

  override fun getGdprConsent(): String {
    // Maps a LARGE screen size to "tablet" and any other size to "mobile".
    return if (configRepository.getScreenSize() == ScreenSize.LARGE) {
      "tablet"
    } else {
      "mobile"
    }
  }

  override fun getTestGroupValue(): String {
    val pushString = securedPreferences.getString("TEST_GROUP_PREF")
    // Both a missing value and an empty one fall back to "sophi". setTestGroupValue writes this
    // same key.
    return if (pushString.isNullOrEmpty()) {
      "sophi"
    } else {
      pushString
    }
  }

  override fun getWebsiteUrl(): String {
    // Does no config lookup; the URL depends only on getEnvironment, which gives the www root in
    // release.
    return when (getEnvironment()) {
      AppEnvironment.DebugEnvironment -> {
        "https://web-dev.news.example/"
      }
      AppEnvironment.StageEnvironment -> {
        "https://web-staging.news.example/"
      }
      AppEnvironment.ReleaseEnvironment -> {
        "https://www.news.example/"
      }
      else -> {
        "https://web-dev.news.example/"
      }
    }
  }

  override fun getPushToken(): String {
    // Collects defaultStockTickers symbols in config order and skips null ones. Example: AAA,
    // null, BBB gives "AAA,BBB"; no config or no tickers gives an empty string.
    val topics: MutableList<String> = mutableListOf()
    configRepository.getConfigModel(getRemoteConfigResourceId())?.sectionsConfig?.defaultStockTickers?.forEach { stockTickers ->
      stockTickers.symbol?.let { topics.add(it) }
    }
    return topics.joinToString(",") ?: ""
  }

  override fun getBookmarkUrl(): String {
    // When bookmark is null, the URL falls back per environment; release gives the user host
    // without the dev prefix.
    return configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.base_urls?.bookmark
      ?: when (getEnvironment()) {
        AppEnvironment.DebugEnvironment -> {
          "https://user-dev.news.example/"
        }
        AppEnvironment.StageEnvironment -> {
          "https://user-dev.news.example/"
        }
        AppEnvironment.ReleaseEnvironment -> {
          "https://user.news.example/"
        }
        else -> {
          "https://user-dev.news.example/"
        }
      }
  }

  override fun getChartbeatAccountId(): String {
    // Reads the chartbeat account_id field and returns it after decryptAes.
    return decryptAes(configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.chartbeat?.account_id.toString())
  }

  override fun getMonthlyGiftLimit(): Int {
    // Defaults to 3 when the config, services, bririRa or limit is missing; a limit that is
    // present, including 0, is returned as is.
    return configRepository.getConfigModel(getRemoteConfigResourceId())
      ?.services?.bririRa?.limit ?: 3
  }

  override fun getBarchartPushUrl(): String {
    // Release falls back to the non-stage push host; the other environments use the stage host.
    return configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.barchart?.push_base_url
      ?: when (getEnvironment()) {
        AppEnvironment.DebugEnvironment -> {
          "https://push-notifications-stage.aws.barchart.com"
        }
        AppEnvironment.StageEnvironment -> {
          "https://push-notifications-stage.aws.barchart.com"
        }
        AppEnvironment.ReleaseEnvironment -> {
          "https://push-notifications.aws.barchart.com"
        }
        else -> {
          "https://push-notifications-stage.aws.barchart.com"
        }
      }
  }

  override fun getDeleteAccountUrl(): String {
    return configRepository.getConfigModel(getRemoteConfigResourceId())
      ?.services?.base_urls?.delete_account.toString()
  }

  override fun getWatchlistBaseUrl(): String {
    return configRepository.getConfigModel(getRemoteConfigResourceId())
      ?.services?.barchart?.watchlist_base_url.toString()
  }

  override fun getStockChartKey(): String {
    return decryptAes(configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.barchart?.stockchart_key.toString())
  }

  override fun getCoralAppSecret(): String {
    return decryptAes(configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.coral?.client_appsecret.toString())
  }

  override fun getDefaultTopicsUrl(): String {
    return configRepository.getConfigModel(getRemoteConfigResourceId())
      ?.services?.base_urls?.default_topics.toString()
  }

  override fun isPremium(): Boolean {
    // Returns the sectionsConfig settings useNewHeaders flag and treats any missing level as
    // false.
    return configRepository.getConfigModel(getRemoteConfigResourceId())?.sectionsConfig?.settings?.useNewHeaders
      ?: false
  }

  override fun getRecommended(): String {
    return configRepository.getConfigModel(getRemoteConfigResourceId())
      ?.services?.base_urls?.recommended.toString()
  }

  // Requests a refresh if the app stayed in the background longer than the refresh interval
  override suspend fun refreshSettings() {
    // Example: a stored "1000000" gives 1000000 + 900000 = 1900000, so a refresh is posted only if
    // the current time is later and connectionState is CONNECTED.
    try {
      var timeToDispatch: Long =
        securedPreferences.getString("BACKGROUNDING_MOMENT")?.toLong() ?: 0L
      timeToDispatch += refreshIntervalMillis

      val currentTime: Long = Date().time
      AppLogger.log(
        "APPS-1595",
        "Required refresh moment: $timeToDispatch   \nCurrent moment: $currentTime"
      )
      // The comparison is strict: a current time equal to the deadline posts nothing.
      if (timeToDispatch < currentTime) {
        // connectionState is the value last recorded in the foreground, since
        // handleConnectionState does not update it during the background period.
        if (connectionState == InternetConnectionState.CONNECTED) {
          refreshEvents.postValue(RefreshType.FOREGROUNDING)
        }
      }
    } catch (e: Exception) {
      // Failures are only printed; the reset below still runs, so the app is marked as foreground
      // either way.
      e.printStackTrace()
    }
    // Clearing the moment after every check means each backgrounding moment recorded by
    // reloadSettings is used by at most one check.
    securedPreferences.putString("BACKGROUNDING_MOMENT", "")
    // Set after the check so that handleConnectionState reacts to connection changes again.
    appState = AppState.FOREGROUND
  }

  override fun reloadSettings() {
    // Records the backgrounding moment in epoch milliseconds as a string; refreshSettings parses
    // it back with toLong.
    securedPreferences.putString("BACKGROUNDING_MOMENT", Date().time.toString())

    // While BACKGROUND, handleConnectionState neither posts nor records connection changes.
    appState = AppState.BACKGROUND
  }

  override fun setAnalyticsEnabled(enabled: Boolean) {
    // setAnalyticsEnabled and isNotificationsEnabled share the repository's initialized flag, so
    // one reads back what the other writes.
    configRepository.setInitialized(enabled)
  }

  override fun getGiftLearnMoreUrl(): String {
    return configRepository.getConfigModel(getRemoteConfigResourceId())
      ?.services?.bririRa?.learn_more_url ?: "https://help.news.example/helpcentre/s/article/Gift-an-Article"
  }

  override fun isNotificationsEnabled(): Boolean {
    return configRepository.isInitialized()
  }

  override fun selectReleaseEnvironment() {
    securedPreferences.putString("ENVIRONMENT_PREF", "PROD_ENV")
  }

  fun getConfigFileUrl(): String {
    // Builds the endpoint plus a tablet or phone file name. Example: release with a LARGE screen
    // gives the prod endpoint plus config.app.tablet.json, before configHost may swap the host.
    val endPoint = when (getEnvironment()) {
      AppEnvironment.DebugEnvironment -> {
        "https://config-sandbox.example/android/"
      }
      AppEnvironment.StageEnvironment -> {
        "https://config-sandbox.example/android/"
      }
      AppEnvironment.ReleaseEnvironment -> {
        "https://config-prod.example/android/"
      }
      else -> {
        "https://config-sandbox.example/android/"
      }
    }

    val configFileUrl = if (configRepository.getScreenSize() == ScreenSize.LARGE) {
      endPoint + "config.app.tablet.json"
    } else {
      endPoint + "config.app.phone.json"
    }

    // configHost replaces only the text before android/, so the file name chosen above is kept.
    return configHost(configFileUrl)
  }

  /** The setting news.config.base, when given, replaces the coded config host (this machine's stub server). */
  private fun configHost(url: String) = System.getProperty("news.config.base")?.let { url.replaceBefore("android/", it) } ?: url

  fun getRemoteConfigUrl(): String {
    // Each environment has its own remote config file name; in release this is
    // remote_config_production.json, passed through configHost like the device config URL.
    return configHost(when (getEnvironment()) {
      AppEnvironment.DebugEnvironment -> {
        "https://config-sandbox.example/android/remote_config_sandbox.json"
      }
      AppEnvironment.StageEnvironment -> {
        "https://config-sandbox.example/android/remote_config_stage.json"
      }
      AppEnvironment.ReleaseEnvironment -> {
        "https://config-prod.example/android/remote_config_production.json"
      }
      else -> {
        "https://config-sandbox.example/android/remote_config_sandbox.json"
      }
    })
  }

  fun getRemoteConfigResourceId(): Int {
    // Every getConfigModel call in this class passes this id, so all getters read the same
    // environment's model; release maps to remote_config_production.
    return when (getEnvironment()) {
      AppEnvironment.DebugEnvironment -> {
        R.raw.remote_config_sandbox
      }
      AppEnvironment.StageEnvironment -> {
        R.raw.remote_config_stage
      }
      AppEnvironment.ReleaseEnvironment -> {
        R.raw.remote_config_production
      }
      else -> {
        R.raw.remote_config_sandbox
      }
    }
  }

  override fun getBarchartKey(): String {
    return decryptAes(configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.barchart?.key.toString())
  }

  override fun setConfigMode(selected: ConfigMode) {
    return configRepository.setConfigMode(selected)
  }

  override fun setSessionId(country: String) {
    // The stored value is what getZipCode returns through getStatusMessage.
    configRepository.setStatusMessage(country)
  }

  override fun setScreenSize(size: ScreenSize) {
    configRepository.setScreenSize(size)
  }

  override fun selectDebugEnvironment() {
    securedPreferences.putString("ENVIRONMENT_PREF", "DEBUG_ENV")
  }

  override fun getChartbeatSiteId(): String {
    return decryptAes(configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.chartbeat?.site_id.toString())
  }

  fun getCognitoBaseUrl(): String {
    // Read by getLoginUrl as the first part of the login URL; a missing field gives "null".
    return configRepository.getConfigModel(getRemoteConfigResourceId())
      ?.services?.cognito?.base_url.toString()
  }

  fun getCognitoParameters(): String {
    // Read by getLoginUrl and placed directly after the base URL; a missing field gives "null".
    return configRepository.getConfigModel(getRemoteConfigResourceId())
      ?.services?.cognito?.parameters.toString()
  }

  override fun observeConfig(): Flow<Result<ConfigTgamModel?>> {
    // getConfigFileUrl is evaluated when this is called, so a screen size set afterwards does not
    // change the URL of a flow already returned. flowOn moves the upstream repository work onto
    // the injected dispatcher, while the collector keeps its own context.
    return configRepository.observeConfigFlow(getConfigFileUrl())
      .flowOn(dispatcher)
  }

  override fun observeRemoteConfig(): Flow<NewConfigModel?> {
    // The URL is fixed when this is called, and upstream work runs on the injected dispatcher, as
    // in observeConfig.
    return configRepository.observeRemoteConfigFlow(getRemoteConfigUrl())
      .flowOn(dispatcher)
  }

  override fun getTimeZone(): String {
    // When users is null, the URL falls back to a usermanagement path on the environment's
    // services host.
    return configRepository.getConfigModel(getRemoteConfigResourceId())
      ?.services?.base_urls?.users
      ?: when (getEnvironment()) {
        AppEnvironment.DebugEnvironment -> {
          "https://services.dev.news.example/usermanagement/"
        }
        AppEnvironment.StageEnvironment -> {
          "https://services.stg.news.example/usermanagement/"
        }
        AppEnvironment.ReleaseEnvironment -> {
          "https://services.news.example/usermanagement/"
        }
        else -> {
          "https://services.dev.news.example/usermanagement/"
        }
      }
  }

  override fun getHtmlContainer(rawResId: Int): String {
    // Returns the text the repository loads for the given raw resource id, such as the one from
    // getHtmlContainerResId.
    return configRepository.getLocalString(rawResId)
  }

  override fun getOnboardingState(): OnboardingState {
    return try {
      // Gson returns null for a null string, and the !! below turns that into an exception. That
      // case and malformed JSON both land in the catch and yield a default OnboardingState.
      val onboardingData = securedPreferences.getString("ONBOARDING_PREF")
      Gson().fromJson(onboardingData, OnboardingState::class.java)!!
    } catch (e: java.lang.Exception) {
      e.printStackTrace()
      OnboardingState()
    }
  }

  override fun setOnboardingState(state: OnboardingState) {
    // Serialized to JSON under ONBOARDING_PREF so that getOnboardingState can restore it with
    // Gson.
    val onboardingState = Gson().toJson(state)
    securedPreferences.putString("ONBOARDING_PREF", onboardingState)
  }

  override fun setTestGroupValue(selected: String) {
    securedPreferences.putString("TEST_GROUP_PREF", selected)
  }

  override fun getAudioDisclaimerUrl(): String {
    // All three environments fall back to the same web-dev audio page when
    // ai_disclaimer_learn_more_url is null.
    return configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.audioPlayer?.ai_disclaimer_learn_more_url
      ?: when (getEnvironment()) {
        AppEnvironment.DebugEnvironment -> {
          "https://web-dev.news.example/appview/audio/"
        }
        AppEnvironment.StageEnvironment -> {
          "https://web-dev.news.example/appview/audio/"
        }
        AppEnvironment.ReleaseEnvironment -> {
          "https://web-dev.news.example/appview/audio/"
        }
      }
  }

  override fun getAlertsBaseUrl(): String {
    return configRepository.getConfigModel(getRemoteConfigResourceId())
      ?.services?.barchart?.alerts_base_url.toString()
  }

  override fun getWatchlistAppSecret(): String {
    return decryptAes(configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.barchart?.watchlist_appSecret.toString())
  }

  override fun getOutputType(): String {
    // A LARGE screen gives "app-tablet-deluxe"; any other size gives "app-phone".
    return if (configRepository.getScreenSize() == ScreenSize.LARGE) {
      "app-tablet-deluxe"
    } else {
      "app-phone"
    }
  }

  override fun getEnabledPuzzles(): List<PuzzleModel> {
    // Keeps only puzzles whose enabled is exactly true, so null and false are both dropped; config
    // order is kept.
    val list: MutableList<PuzzleModel> = mutableListOf()
    configRepository.getConfigModel(getRemoteConfigResourceId())?.sectionsConfig?.puzzles?.forEach { puzzleModel ->
      if (puzzleModel.enabled == true) {
        list.add(puzzleModel)
      }
    }
    return list
  }

  override suspend fun updateConsent(value: Boolean) {
    // DataStore's edit applies the write atomically and suspends until it is stored; the flow from
    // getCalendarRange then emits the new value.
    dataStore.edit { prefs ->
      prefs[SettingsKeys.consentKey()] = value
    }
  }

  /**
   * Emits the consent flag on every DataStore change, and false until updateConsent has written
   * it.
   */
  override fun getCalendarRange(): Flow<Boolean> = dataStore.data.map { prefs ->
    prefs[SettingsKeys.consentKey()] ?: false
  }

  override fun getBarchartBaseUrl(): String {
    // Every environment falls back to the same ondemand host.
    return configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.barchart?.base_url
      ?: when (getEnvironment()) {
        AppEnvironment.DebugEnvironment -> {
          "https://ondemand.websol.barchart.com/"
        }
        AppEnvironment.StageEnvironment -> {
          "https://ondemand.websol.barchart.com/"
        }
        AppEnvironment.ReleaseEnvironment -> {
          "https://ondemand.websol.barchart.com/"
        }
        else -> {
          "https://ondemand.websol.barchart.com/"
        }
      }
  }

  override fun getGiftApiUrl(): String {
    // Release falls back to the prod gift API; the other environments use the dev one.
    return configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.bririRa?.base_url
      ?: when (getEnvironment()) {
        AppEnvironment.DebugEnvironment -> {
          "https://gift-api-dev.example/dev/"
        }
        AppEnvironment.StageEnvironment -> {
          "https://gift-api-dev.example/dev/"
        }
        AppEnvironment.ReleaseEnvironment -> {
          "https://gift-api.example/prod/"
        }
        else -> {
          "https://gift-api-dev.example/dev/"
        }
      }
  }

  override fun getQuerylyBaseUrl(): String {
    // Every environment falls back to the same queryly API host.
    return configRepository.getConfigModel(getRemoteConfigResourceId())?.services?.queryly?.base_url
      ?: when (getEnvironment()) {
        AppEnvironment.DebugEnvironment -> {
          "https://api.queryly.com/"
        }
        AppEnvironment.StageEnvironment -> {
          "https://api.queryly.com/"
        }
        AppEnvironment.ReleaseEnvironment -> {
          "https://api.queryly.com/"
        }
        else -> {
          "https://api.queryly.com/"
        }
      }
  }
}
