/*
 * Hosts Android WebViews in Compose. HtmlFragmentCompose shows an HTML string through
 * configureWebView, which turns on JavaScript and DOM storage and adds a touch listener that keeps
 * horizontal swipes in the WebView. Where no clients are given, it also adds a client that routes
 * links through openUrl and a chrome client that shows custom views fullscreen and logs console
 * output. WebViewCompose loads a URL into a FrameLayout held by WebViewContainerViewModel, so the
 * page is reused while the context is unchanged. It passes the WebView to BackHandler through a
 * MutableState, and back walks page history before leaving the screen.
 */
package ui.compose.common

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel

import app.article.mapper.AppCompositionLocals
import app.article.mapper.openUrl
import app.article4.WebViewContainerViewModel
import app.util.AppLogger
import app.util2.enterFullscreen
import app.util2.exitFullscreen
import app.util2.onVisibilityChanged

import com.telravex.android.HomeActivity

import androidx.navigation.NavController
import deeplink.isGlobeUrl as isSiteUrl

import kotlin.math.abs

/**
 * In inspection mode a bare WebView is built from LocalContext, without the HomeActivity cast,
 * clients or touch listener; otherwise the given webView, or a new one, is set up in the
 * AndroidView factory.
 */
@Composable
fun HtmlFragmentCompose(
    htmlPage: String,
    modifier: Modifier = Modifier,
    coordinates: LayoutCoordinates? = null,
    baseUrl: String?,
    navController: NavController = AppCompositionLocals.LocalNavController.current,
    webViewClient: WebViewClient? = null,
    webChromeClient: WebChromeClient? = null,
    webView: WebView? = null,
) {
    if (LocalInspectionMode.current) {
        val context = LocalContext.current
        val sizedModifier = modifier.fillMaxWidth().wrapContentHeight()
        AndroidView({ ctx -> createWebView(context, baseUrl, htmlPage, ctx) }, sizedModifier)
    } else {
        var isLoading by remember { mutableStateOf(false) }
        // Get the Activity context from the current view
        val context = LocalView.current.context as HomeActivity

        val sizedModifier = modifier.alpha(0.99f).fillMaxWidth().wrapContentHeight()
        // isLoading takes whatever Boolean onVisibilityChanged reports, and the LaunchedEffect
        // below restarts each time that value changes.
        val visibilityModifier = sizedModifier.onVisibilityChanged(5, coordinates) { isLoading = it }

        AndroidView(
            factory = { appContext ->
                configureWebView(
                    webView, baseUrl, htmlPage, webViewClient, navController,
                    webChromeClient, context, appContext
                )
            },
            modifier = visibilityModifier
        )

        // Only a webView passed in by the caller is checked; when the factory built its own, this
        // parameter is null and nothing reloads. Example: contentHeight 150 while the value is
        // true triggers reload, 250 does not.
        LaunchedEffect(isLoading) {
            if (isLoading) {
                // Reload a page that shows up with almost no content
                if (webView != null && webView.contentHeight < 200) {
                    webView.reload()
                }
            }
        }
    }
}

/**
 * Builds a WebView on baseContext and starts loading htmlPage as UTF-8 with baseUrl as the base
 * for relative links; no settings, clients or listener are applied here.
 */
fun createWebView(baseContext: Context, baseUrl: String?, htmlPage: String, context: Context): WebView {
    val webView = WebView(baseContext)

    webView.loadDataWithBaseURL(
        baseUrl,
        htmlPage,
        "text/HTML",
        "UTF-8",
        null
    )

    return webView
}

/**
 * A given webView is used as is and is not loaded with htmlPage here; only a newly built one gets
 * the page. Settings and a fresh touch listener are applied either way, and given clients replace
 * the defaults. The default chrome client uses context, the activity, for its window and
 * orientation, while the default WebView client and touch slop use appContext.
 */
fun configureWebView(
    webView: WebView?, baseUrl: String?, htmlPage: String,
    webViewClient: WebViewClient?, navController: NavController,
    webChromeClient: WebChromeClient?, context: HomeActivity, appContext: Context
): WebView {
    val view = webView ?: createWebViewWithData(appContext, baseUrl, htmlPage)

    // Enable JavaScript
    view.settings.javaScriptEnabled = true
    view.settings.domStorageEnabled = true
    // Fall back to the default clients when none are given
    view.webViewClient = webViewClient ?: createWebViewClient(navController, appContext)
    view.webChromeClient = webChromeClient ?: createChromeClient(context)
    view.setOnTouchListener(createTouchListener(appContext))

    return view
}

private fun createWebViewClient(
    navController: NavController,
    context: Context
): WebViewClient {
    return object : WebViewClient() {
        /**
         * Type 0 is HitTestResult.UNKNOWN_TYPE, so a site URL is opened only when a known hit
         * element's extra (its link or image URL) equals the loading resource. A site resource
         * loaded without such a hit is neither opened nor passed to super.
         */
        override fun onLoadResource(view: WebView, url: String) {
            // Site urls are opened in the app; loading stops when the hit element points at this url
            if (url.isSiteUrl) {
                val result = view.hitTestResult
                if (result.type > 0 && result.extra == url) {
                    openUrl(url, context, navController)
                    view.stopLoading()
                }
            } else {
                super.onLoadResource(view, url)
            }
        }

        /**
         * Every non-redirect navigation, site or not, goes to openUrl.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            return if (request.isRedirect) {
                // true to override, false for default behavior
                false
            } else {
                openUrl(request.url.toString(), context, navController)
                true
            }
        }
    }
}

/**
 * Only the shown view is kept, with no CustomViewCallback, so onHideCustomView removes the view
 * and restores the window without notifying the page. SCREEN_ORIENTATION_LOCKED holds the current
 * rotation while the view is up.
 */
private fun createChromeClient(activity: HomeActivity): WebChromeClient {
    return object : WebChromeClient() {
        private var customView: View? = null

        override fun onShowCustomView(
            view: View,
            callback: CustomViewCallback
        ) {
            // A second show request while one is displayed closes the current view and does not
            // add the new one; the new view's callback is told it is hidden.
            if (customView != null) {
                callback.onCustomViewHidden()
                onHideCustomView()
                return
            }

            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
            activity.enterFullscreen()

            val decor = activity.window.decorView as FrameLayout
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            decor.addView(view, params)
            customView = view
        }

        override fun onHideCustomView() {
            activity.exitFullscreen()

            // Restore orientation to default
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

            val decor = activity.window.decorView as FrameLayout
            decor.removeView(customView)
            customView = null
        }

        /**
         * Every console message is logged under one tag whatever its level; each field is null
         * when consoleMessage is null. The result of super is returned, so the WebView's own
         * handling still applies.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            val message = consoleMessage?.message()
            val lineNumber = consoleMessage?.lineNumber()
            val sourceId = consoleMessage?.sourceId()
            AppLogger.log("HTML_CONTENT_ISSUE", "message: $message\nline number: $lineNumber\nsource id: $sourceId\n")
            return super.onConsoleMessage(consoleMessage)
        }
    }
}

/**
 * Each listener keeps its own gesture start point and toggles the parent's interception from the
 * distance moved since ACTION_DOWN. Example with touchSlop 8: dx 20, dy 5 keeps the swipe in the
 * WebView; dx 5, dy 20 lets the parent take it; dx 6, dy 3 changes nothing. touchSlop is read
 * once, when the listener is created.
 */
private fun createTouchListener(context: Context): View.OnTouchListener {
    return object : View.OnTouchListener {
        private var startX = 0f
        private var startY = 0f
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Without a parent there is nothing to steer, so the event is only passed on.
            if (v.parent != null) {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        startX = event.x
                        startY = event.y
                        // Always allow parent to intercept the initial touch so we can decide later
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = abs(event.x - startX)
                        val dy = abs(event.y - startY)

                        if (dx > dy && dx > touchSlop) {
                            // A sideways swipe stays with the WebView; the parent may not intercept it.
                            v.parent.requestDisallowInterceptTouchEvent(true)
                        } else if (dy > touchSlop) {
                            // A clear upward/downward scroll may be taken over by the parent.
                            v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }

                    // Interception is allowed again when the gesture ends, so the next gesture
                    // starts from the default.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            // Return false so the WebView STILL receives the touch events and can process links/scrolling
            return false
        }
    }
}

/**
 * Loads the page like createWebView and also sets JavaScript, DOM storage and a touch listener;
 * configureWebView then sets these again and replaces that listener.
 */
internal fun createWebViewWithData(context: Context, baseUrl: String?, htmlPage: String): WebView {
    val newWebView = WebView(context)

    newWebView.loadDataWithBaseURL(
        baseUrl,
        htmlPage,
        "text/HTML",
        "UTF-8",
        null
    )

    newWebView.settings.javaScriptEnabled = true
    newWebView.settings.domStorageEnabled = true

    newWebView.setOnTouchListener(createTouchListener(context))

    return newWebView
}

/**
 * webViewState is filled in the AndroidView factory and read by BackHandler, so a back press while
 * it is still null clears the container and pops the back stack at once.
 */
@Composable
fun WebViewCompose(
    url: String,
    modifier: Modifier = Modifier,
    viewModel: WebViewContainerViewModel = hiltViewModel<WebViewContainerViewModel>(),
    navController: NavController = AppCompositionLocals.LocalNavController.current,
    onLogin: (() -> Unit)? = null,
) {
    val webViewState = remember { mutableStateOf<WebView?>(null) }
    // The view must be hosted in a HomeActivity; otherwise the as cast throws ClassCastException.
    val context = LocalView.current.context as HomeActivity

    AndroidView({ ctx -> createWebViewLayout(viewModel, url, onLogin, navController, context, webViewState, ctx) }, modifier)

    BackHandler {
        handleBack(viewModel, navController, webViewState)
    }
}

private fun createWebViewLayout(
    viewModel: WebViewContainerViewModel,
    url: String,
    onLogin: (() -> Unit)?,
    navController: NavController,
    context: HomeActivity,
    webViewState: MutableState<WebView?>,
    appContext: Context
): FrameLayout {
    // The container lives in viewModel and is reused while set and built with the current context.
    // url is only loaded when a new container is built, so a changed url for a kept container is
    // not loaded.
    var layout = viewModel.container
    // A container built under a different Context, for example after the activity was recreated,
    // is replaced rather than reused.
    if (layout == null || layout.context != appContext) {
        val frameLayout = FrameLayout(appContext).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val webView = WebView(appContext).apply {
            tag = "WebViewTag"
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.parseColor("#F2F2F2"))
            loadUrl(url)
        }

        frameLayout.addView(webView)

        viewModel.container = frameLayout
        layout = frameLayout
    }

    // The lookup relies on the tag set when the WebView was built. On every factory call, even for
    // a kept container, new LoginWebViewClient and FullscreenWebChromeClient instances replace the
    // old ones, so they hold the current onLogin, NavController and activity.
    val webView = layout.findViewWithTag("WebViewTag") as WebView?
    webView?.apply {
        webViewClient = LoginWebViewClient(onLogin, appContext, navController)
        webChromeClient = FullscreenWebChromeClient(context)
        webViewState.value = this
    }
    return layout
}

private fun handleBack(
    viewModel: WebViewContainerViewModel,
    navController: NavController,
    webViewState: MutableState<WebView?>
) {
    // Back first walks the WebView history. Only on the first page is the container cleared before
    // navController.popBackStack is called.
    if (webViewState.value?.canGoBack() == true) {
        webViewState.value?.goBack()
    } else {
        viewModel.clearWebView()
        navController.popBackStack()
    }
}
