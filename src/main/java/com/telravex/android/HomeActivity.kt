/*
 * Hosts the app's single Compose screen and routes everything that arrives from outside it.
 * onCreate fixes the orientation rule, starts the Chartbeat tracker and composes MainNavigation
 * inside the theme and composition locals. The onboarding overlay and the alerts permission dialog
 * are drawn on top of the navigation, driven by MainViewModel's UI state. Launch and new intents
 * go through handleIntent, which picks the login callback, login, registration, in-app review or a
 * navigation target. Login runs in a Custom Tab started through loginLauncher, and the stored
 * afterLoginSuccess and onLoginCancel callbacks fire when the callback URI arrives or the tab
 * closes. The lifecycle callbacks load and reset the view model's environment, register or
 * unregister Braze in-app messages, record visit dates and flush analytics.
 */
package com.telravex.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.accessibility.AccessibilityManager
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.analytics3.AnalyticsTracker
import audio.playWithProgress
import audio.preferences
import audio.rememberManagedMediaController
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.chartbeat.androidsdk.Tracker
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.telravex.android.domain.model.config.ScreenOrientation
import com.telravex.android.domain.model.onboarding.OnboardingState
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.navigation.MainNavigation
import com.telravex.android.ui.state.ActivityUiState
import com.telravex.headliner.R
import deeplink.isArticle
import deeplink.isOO
import app.di.ManagedActivity
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import app.environment.AppSettings
import java.util.Date
import javax.inject.Inject
import app.util2.getSavedValue
import app.util2.openDeeplink
import app.ui.onboarding.AlertingScreen
import app.ui.onboarding.WelcomingScreen
import alerts.settings.AlertsDialog
import articlescreen.PlaybackHolder
import app.ui.theme.NewsTheme
import theme.backgroundPrimary
import ui.LocalDebugFlag
import ui.LocalFontScaleFactor
import ui.LocalNavController
import ui.LocalPremiumFlag
import app.article.mapper.SystemBarColor
import app.article.mapper.applySystemBarAppearance
import app.article.mapper.isSystemInDarkMode
import app.util.AppLogger
import app.article6.MainViewModel
import app.article6.WebLoginViewModel

class HomeActivity : ManagedActivity() {
    @Inject
    lateinit var environmentManager: AppSettings

    @Inject
    lateinit var analyticsTracker: analytics.AnalyticsTracker

    /**
     * Assigned only when the content first composes, so code that may run earlier must check
     * ::navController.isInitialized, as handleIntent does.
     */
    lateinit var navController: NavHostController

    private val loginViewModel: WebLoginViewModel by viewModels()
    private val mainViewModel: MainViewModel by viewModels()
    /**
     * Set by launchLogin and handed to loginViewModel.login when the auth callback URI arrives;
     * the no-op default covers a callback that comes without a prior launchLogin call.
     */
    private var afterLoginSuccess: () -> Unit = {}
    /**
     * Invoked by the loginLauncher result handler when the tab closes and no login is loading.
     */
    private var onLoginCancel: () -> Unit = {}
    private val loginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Treat a closed login tab as a cancel unless the login went through.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!loginViewModel.loading) {
                    onLoginCancel.invoke()
                    loginViewModel.resetUiState()
                }
            }, 50L)
        }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only landscape and portrait are mapped; any other orientation value leaves the view
        // model's orientation unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                mainViewModel.setScreenOrientation(ScreenOrientation.LANDSCAPE)
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                mainViewModel.setScreenOrientation(ScreenOrientation.PORTRAIT)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library requires installSplashScreen to be called before
        // super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // Logged-out users are locked to portrait, while logged-in users follow the device's
        // rotation setting. The rule is applied only here, so a change in login state takes effect
        // the next time the activity is created.
        requestedOrientation = if (!(environmentManager.isLoggedIn()))
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER

        Tracker.setupTracker(
            environmentManager.getPlatform(),
            environmentManager.getWebsiteUrl(),
            this.applicationContext,
        )
        mainViewModel.refreshHomeSections()
        setContent {
            // ActivityUiState() is the value used until the LiveData first emits.
            val uiState by mainViewModel.uiStateLiveData.observeAsState(ActivityUiState())
            val context = LocalContext.current
            CompositionLocalProvider(
                LocalTextSelectionColors provides TextSelectionColors(
                    MaterialTheme.colorScheme.primary,
                    MaterialTheme.colorScheme.primary
                ),
                LocalNavController provides rememberNavController(),
                LocalPremiumFlag provides environmentManager.isLoggedIn(),
                LocalDebugFlag provides uiState.isFontNameInspectorEnable,
                LocalFontScaleFactor provides 1.0f
            ) {
                // LocalNavController was given rememberNavController() above, so the same
                // controller survives recomposition and is the one handleIntent navigates.
                navController = LocalNavController.current
                val darkTheme = isSystemInDarkMode()
                val currentBackStackEntry by navController.currentBackStackEntryAsState()
                val audioPlayer by rememberManagedMediaController()
                // Once a media controller is available, the article for the audio content URL
                // saved in preferences is loaded and played through playWithProgress.
                ConfigChangeSafeLaunchedEffect(audioPlayer) {
                    if (audioPlayer != null) {
                        playWithProgress(
                            audioPlayer,
                            this@HomeActivity,
                            mainViewModel.loadArticle(
                                this@HomeActivity.preferences.getString(
                                    getString(R.string.audio_content_url_key),
                                    ""
                                )
                            )
                        )
                    }
                }

                NewsTheme(darkTheme) {
                    MainNavigation(navController, analyticsTracker, loginViewModel)
                    // The push-permission onboarding covers the app until it has been seen; its last step asks for alerts.
                    uiState.onboardingState?.takeUnless { it.isOnboardingScreenSeen }?.let { onboarding ->
                        OnboardingScreen(onboarding, { mainViewModel.applyOnboardingState(onboarding) }, { launchLogin() })
                    }
                    if (uiState.showPermissionDialog) {
                        // Confirm enables alerts, while both the negative and the cancel buttons
                        // disable them.
                        PermissionDialog({ mainViewModel.setAlertsEnabled(true) }, { mainViewModel.setAlertsEnabled(false) }, { mainViewModel.setAlertsEnabled(false) })
                    }
                    // Runs again on every back stack change. darkTheme is captured from this
                    // composition and passed to applySystemBarAppearance.
                    LaunchedEffect(currentBackStackEntry) {
                        // Use black system bars on all but these destinations.
                        val routesWithOwnBarColors = listOf(
                            Destination.Splash.baseRoute,
                            Destination.Onboarding.baseRoute,
                            Destination.VideoPlayer.baseRoute,
                            Destination.PhotoGallery.baseRoute
                        )
                        if (currentBackStackEntry?.destination?.route !in routesWithOwnBarColors) {
                            applySystemBarAppearance(window, darkTheme, SystemBarColor.BLACK)
                        }
                    }
                }

                // Keyed on Unit, so it handles the launch intent once the composition starts;
                // navController is already assigned at that point.
                LaunchedEffect(Unit) {
                    intent?.let {
                        handleIntent(it)
                    }
                }
            }
        }

        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        PlaybackHolder.setAudioManager(audioManager)
        mainViewModel.setFirstVisitDate(Date())
        // Braze in-app messages are allowed only when no permission dialog is shown and onboarding
        // exists and has been seen; otherwise they are unregistered so they cannot appear over
        // those screens. onPause also unregisters, and here registration follows each emitted
        // state.
        mainViewModel.uiStateLiveData.observe(this) { state ->
            val onboardingState = state.onboardingState
            if (!state.showPermissionDialog && onboardingState != null && onboardingState.isOnboardingScreenSeen) {
                BrazeInAppMessageManager.getInstance()
                    .registerInAppMessageManager(this)
            } else {
                BrazeInAppMessageManager.getInstance()
                    .unregisterInAppMessageManager(this)
            }
        }
    }

    override fun onDestroy() {
        Tracker.stopTracker()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this one rather than the launch intent.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Paired with loadEnvironment in onResume.
        mainViewModel.resetEnvironment()
        BrazeInAppMessageManager.getInstance()
            .unregisterInAppMessageManager(this)
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, because touch exploration can be switched on or off while
        // the app is in the background.
        mainViewModel.setTalkbackEnabled(isTouchExplorationEnabled())
        mainViewModel.loadEnvironment()
        mainViewModel.requestPushPermission()
        mainViewModel.observeUserSession()
    }

    override fun onStop() {
        super.onStop()
        mainViewModel.setLastVisitDate(Date())
        AnalyticsTracker.flush()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        Tracker.userInteracted()
    }

    private fun handleIntent(intent: Intent) {
        // The auth callback is checked first and does not need navController. Every other branch
        // does, so for example a login URI that arrives before composition matches no branch and
        // is dropped.
        intent.data?.let {
            when {
                isAuthCallbackUri(it) -> loginViewModel.login(
                    it.getQueryParameter("code").orEmpty(),
                    it.getQueryParameter("state"),
                    afterLoginSuccess
                )

                isLoginUri(it) && ::navController.isInitialized -> launchLogin()
                isRegisterUri(it) && ::navController.isInitialized -> navController.navigate(
                    Destination.RegisterAccountTypeScreen.baseRoute
                )

                ::navController.isInitialized -> {
                    val uri = intent.data ?: return
                    AppLogger.log("Intercepted Deeplink", uri.toString())
                    // The scheme comparison ignores case, so HTTP or http becomes https with the
                    // rest of the URI unchanged.
                    val deepLinkData = if (uri.scheme.equals("http", ignoreCase = true)) {
                        uri.buildUpon().scheme("https").build()
                    } else uri

                    when {
                        deepLinkData.isOO -> navController.openDeeplink(deepLinkData)
                        deepLinkData.isArticle -> {
                            // This is the path of the article URL saved under viewing_article_url.
                            // If the saved path is /news/world/story-1 and the new path is
                            // /world/story-1, endsWith is true and no navigation happens. A null
                            // new path also skips navigation.
                            val prevUrl = (navController.getSavedValue("viewing_article_url") as String?)
                                ?.let { saved -> Uri.parse(saved) }?.path
                            val newPath = deepLinkData.path

                            // Skip navigation when the same article is already being viewed.
                            if (newPath != null && (prevUrl == null || !prevUrl.endsWith(newPath))) {
                                navController.navigate(deepLinkData)
                            }
                        }

                        // Reached only when the link is neither OO nor an article, and it needs an
                        // exact string match.
                        deepLinkData.toString() == "newsapp://www.news.example/review" -> requestInAppReview()
                        else -> navController.navigate(deepLinkData)
                    }
                }
            }
        }
    }

    fun launchLogin(
        afterLoginSuccess: () -> Unit = {},
        onLoginCancel: () -> Unit = {}
    ) {
        // The callbacks are replaced on every call, so only the most recent caller's callbacks
        // run.
        loginViewModel.publishLoginSuccess()
        this.afterLoginSuccess = afterLoginSuccess
        this.onLoginCancel = onLoginCancel
        CustomTabsIntent
            .Builder()
            .build()
            .apply {
                // Inside apply, intent is the CustomTabsIntent's intent, not the activity's.
                // Launching it through loginLauncher means closing the tab delivers a result.
                intent.data = Uri.parse(loginViewModel.getBaseUrl())
                loginLauncher.launch(intent)
            }
        loginViewModel.sendWebAuthEvent()
    }

    /**
     * Both conditions must hold: the string contains the callback prefix, and a code query
     * parameter is present.
     */
    fun isAuthCallbackUri(uri: Uri): Boolean =
        uri.toString().contains("newsapp://news.example/home") &&
                uri.getQueryParameter("code") != null

    fun isTouchExplorationEnabled(): Boolean {
        val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        return am.isTouchExplorationEnabled
    }

    /**
     * These are exact whole-string comparisons, so a URI with extra query parameters or a trailing
     * slash does not count as a login URI.
     */
    fun isLoginUri(uri: Uri): Boolean =
        uri.toString() == "newsapp://news.example/login" ||
                uri.toString() == "http://sec.stg.news.example/user/modal/login/android/universal" ||
                uri.toString() == "http://sec.news.example/user/modal/login/android/universal"

    fun isRegisterUri(uri: Uri): Boolean =
        uri.toString() == "newsapp://news.example/register"

    fun requestInAppReview() {
        val reviewManager = ReviewManagerFactory.create(this)
        // The review request is asynchronous; the flow is launched only from the completion
        // listener once ReviewInfo is available.
        reviewManager.requestReviewFlow().addOnCompleteListener {
            onReviewRequested(reviewManager, this, it)
        }
    }

    private fun onReviewRequested(
        reviewManager: ReviewManager,
        activity: Activity,
        task: Task<ReviewInfo>
    ) {
        if (task.isSuccessful) {
            val reviewInfo = task.result
            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener {
                onReviewFinished(it)
            }
        } else {
            // The error code is null when the exception is missing or is not a ReviewException.
            val reviewErrorCode = (task.exception as? ReviewException)?.errorCode
            AppLogger.log("InAppReview", "Review flow failed. Error code: $reviewErrorCode")
        }
    }

    private fun onReviewFinished(it: Task<Void>) {
        // Only logs; the task's result is not inspected.
        AppLogger.log("InAppReview", "Review flow completed")
    }

    @Composable
    private fun OnboardingScreen(
        state: OnboardingState,
        userActionAllow: () -> Unit,
        userActionDeny: () -> Unit
    ) {
        Scaffold { _ ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = MaterialTheme.colorScheme.backgroundPrimary),
                contentAlignment = Alignment.Center
            ) {
                // The welcoming step gets both actions, while the alerting-permission step gets
                // only the allow action.
                when (state.currentOnboardingStep) {
                    OnboardingState.OnboardingStep.WELCOMING -> WelcomingScreen(
                        userActionAllow,
                        userActionDeny
                    )

                    OnboardingState.OnboardingStep.ALERTING_PERMISSION -> AlertingScreen(
                        userActionAllow
                    )
                }
            }
        }
    }

    @Composable
    private fun PermissionDialog(allow: () -> Unit, deny: () -> Unit, later: () -> Unit) {
        // Maps the three actions onto AlertsDialog's confirm, negative and cancel buttons in that
        // order.
        AlertsDialog(
            onDialogConfirmClicked = allow,
            onNegativeButtonClicked = deny,
            onDialogCancelClicked = later
        )
    }
}
