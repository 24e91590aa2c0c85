/*
 * Sets up process-wide services when the process starts. onCreate stores the instance, configures
 * the ad networks and loads the theme. It then records locale and screen size in the injected
 * settings before starting tracking, messaging, notification channels and attribution. The class
 * also acts as Coil's image-loader factory. The companion keeps state filled in during start-up
 * (the instance, the user session and the tracking flag) and offers static checks over it, so
 * those checks are only meaningful once onCreate has run.
 */
package com.telravex.android

import app.analytics3.AnalyticsTracker
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.android.gms.ads.MobileAds
import com.telravex.android.domain.environment.AppEnvironment
import com.telravex.android.domain.model.config.ScreenSize
import com.telravex.headliner.R
import app.di.ManagedApplication
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.NotificationManagerCompat
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.CachePolicy
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import app.environment.AppSettings
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.util.AppLogger
import app.prefs.cache.PrefsAccessor
import app.push.braze.BrazeSetup
import app.session2.SessionUseCase
import tracking.TrackingSdk
import app.result.PairFactory

internal class NewsApplication : ManagedApplication(), ImageLoaderFactory {

    @Inject
    lateinit var brazeClient: BrazeSetup

    @Inject
    lateinit var environmentManager: AppSettings

    @Inject
    lateinit var activityLifecycle: Application.ActivityLifecycleCallbacks

    @Inject
    lateinit var sessionUseCase: SessionUseCase

    @Inject
    lateinit var settingUseCase: PrefsAccessor

    override fun newImageLoader(): ImageLoader {
        // Built from a fresh builder: the Coil singleton asks this factory for its loader, so
        // starting from the singleton here would call back into this method without end.
        return ImageLoader.Builder(this)
            .memoryCachePolicy(CachePolicy.ENABLED).memoryCache {
                // The memory cache is capped at 10% of the app's available memory, and strong
                // references hold entries until size eviction removes them.
                MemoryCache.Builder(this).maxSizePercent(0.1).strongReferencesEnabled(true).build()
            }.diskCachePolicy(CachePolicy.ENABLED).diskCache {
                // 5_0000_000L is 50,000,000 bytes, roughly 50 MB, kept under the app's cacheDir.
                DiskCache.Builder().maxSizeBytes(5_0000_000L).directory(cacheDir).build()
            }.build()
    }

    override fun onCreate() {
        super.onCreate()
        // The companion helpers read instance, which is lateinit, so calling them before this line
        // throws.
        instance = this
        AdRegistration.getInstance("YOUR_AMAZON_APP_ID", this)
        AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.GOOGLE_AD_MANAGER))
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.DFP)
        AdRegistration.useGeoLocation(false)
        // This replaces the "System" default with the saved theme, and Compose readers of
        // themeMode recompose when it changes.
        themeMode.value = settingUseCase.getThemeMode()

        // The locale's country code is what gets passed to setSessionId.
        environmentManager.setSessionId(resources.configuration.locale.country)
        // Tablet resources select LARGE; every other device gets NORMAL.
        if (resources.getBoolean(R.bool.isTablet)) {
            environmentManager.setScreenSize(ScreenSize.LARGE)
        } else environmentManager.setScreenSize(ScreenSize.NORMAL)

        // Only the release environment maps to "prod"; every other environment reports to
        // "sandbox".
        val analyticEnvironment =
            if (environmentManager.getEnvironment() == AppEnvironment.ReleaseEnvironment) "prod" else "sandbox"

        TrackingSdk.init(this, "newsorg", "https://news.example/", analyticEnvironment, environmentManager.getWebsiteUrl())
        initMobileAds()
        brazeClient.init(this)
        BrazeInAppMessageManager.getInstance()
            .ensureSubscribedToInAppMessageEvents(applicationContext)
        // initTrackingSdk runs before initAppsFlyer, so the tracker is already started when the
        // AppsFlyer coroutine reads its sessionUserId.
        initTrackingSdk()
        registerActivityLifecycleCallbacks(activityLifecycle)
        createNotificationChannels()
        initAppsFlyer()
    }

    private fun initAppsFlyer() {
        val appsFlyer = AppsFlyerLib.getInstance()
        appsFlyer.init(getString(R.string.com_appsflyer_api_key), null, applicationContext)
        // AppsFlyer holds back its launch reporting until a customer user id is set, and the
        // coroutine below supplies that id.
        appsFlyer.waitForCustomerUserId(true)
        appsFlyer.start(
            applicationContext,
            getString(R.string.com_appsflyer_api_key),
            object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    AppLogger.log(
                        "initializeAppsFlyer",
                        "Successfully initialized"
                    )
                }

                override fun onError(errorCode: Int, errorDescription: String) {
                    AppLogger.log(
                        "initializeAppsFlyer",
                        "Initialization failed. Error code: $errorCode - Error description: $errorDescription"
                    )
                }
            })
        // The coroutine runs on a new main-thread scope, and cancel() ends that scope once the
        // session has been handed to AppsFlyer.
        MainScope().launch {
            val user = sessionUseCase.getUserSession()
            // The companion's login and subscriber checks return false until this assignment
            // happens.
            userSession = user
            appsFlyer.setCustomerIdAndLogSession(user.id, this@NewsApplication)
            // A one-entry map links the analytics session user id to AppsFlyer under the
            // "AmplitudeDeviceId" key.
            appsFlyer.setAdditionalData(
                mapOf(
                    PairFactory.pairOf(
                        "AmplitudeDeviceId",
                        AnalyticsTracker.sessionUserId
                    )
                )
            )
            cancel()
        }
    }

    private fun createNotificationChannels() {
        // NotificationChannel only exists from API 26, so on older devices no channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Audio player notification channel
            val audioChannel = NotificationChannel(
                "TGAM_PLAYER_ID",
                "Article Audio",
                NotificationManager.IMPORTANCE_LOW
            )
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(audioChannel)
        }
    }

    private fun initMobileAds() {
        // The completion callback is empty, so onCreate continues without waiting for ads
        // initialisation to finish.
        MobileAds.initialize(this) {
        }
    }

    private fun initTrackingSdk() {
        AnalyticsTracker.init(
            applicationContext,
            environmentManager.getEnvironment(),
            environmentManager.getWebsiteUrl()
        )
        // The flag is set only after the tracker's init returns, so isTrackingEnabled reports
        // false before that point.
        trackingEnabled = true
    }

    companion object {
        var themeMode = mutableStateOf("System")

        var started = false

        private lateinit var instance: NewsApplication

        // The signed-in user as last read at start-up; null until the session has been read.
        private var userSession: UserSessionModel? = null

        private var trackingEnabled = false

        /** Debuggable builds: the debug flag the identify events carry. */
        val isDebugBuild: Boolean
            get() = (instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

        fun isDebug(): Boolean = isDebugBuild

        /** The isTablet resource that onCreate also sets the screen size from. */
        fun isTablet(): Boolean = instance.resources.getBoolean(R.bool.isTablet)

        fun isStarted(): Boolean = started

        /**
         * A null session, meaning one not yet read, counts as not subscribed.
         */
        fun isSubscriber(): Boolean = userSession?.userTier == UserTier.Subscriber

        /**
         * This returns true only when a session exists and its tier is not Anonymous; a null
         * session gives false.
         */
        fun isLoggedIn(): Boolean = userSession.let { it != null && it.userTier != UserTier.Anonymous }

        fun isUserLoggedIn(): Boolean = isLoggedIn()

        fun isUserSignedIn(): Boolean = isLoggedIn()

        /** Whether the analytics tracker has been started by onCreate. */
        fun isTrackingEnabled(): Boolean = trackingEnabled

        fun analyticsId(): String? = AnalyticsTracker.sessionUserId

        /**
         * This is true whenever the configured website URL is non-empty.
         */
        fun isFeatureEnabled(): Boolean = instance.environmentManager.getWebsiteUrl().isNotEmpty()

        fun areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(instance).areNotificationsEnabled()

        /**
         * Both system notification permission and a non-empty push token are required; the push
         * token is not read at all when notifications are off.
         */
        fun isPushEnabled(): Boolean = areNotificationsEnabled() && hasPushToken()

        fun hasPushToken(): Boolean = instance.environmentManager.getPushToken().isNotEmpty()
    }
}
