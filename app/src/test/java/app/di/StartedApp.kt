package app.di

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.InternalComposeUiApi
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.datastore.preferences.core.edit
import app.settings.settingsDataStore
import app.article6.ArticleViewModel
import app.support.encodeUrlComponent
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import com.telravex.android.HomeActivity
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.onboarding.OnboardingState
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.ArticleUiState
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The main app as its start runs it: the real NewsApplication, HomeActivity launched (with a link when given) over
 * the stub server that the test started, and the ViewModels its screens hold.
 */
@OptIn(InternalComposeUiApi::class)
internal class StartedApp(link: String? = null, firstRun: Boolean = false) {
    val app: NewsApplication = ApplicationProvider.getApplicationContext()
    private val controller: ActivityController<HomeActivity>
    val activity: HomeActivity get() = controller.get()
    private val component get() = app.componentManager().generatedComponent() as AppComponent

    init {
        unstickComposeDispatcher()
        // as the start does: Robolectric's null service name would end the players' media controller
        shadowOf(app as Application).declareActionUnbindable(MediaSessionService.SERVICE_INTERFACE)
        // a fresh install's settings: the process keeps one settings DataStore for every test class
        runBlocking { app.settingsDataStore.edit { it.clear() } }
        // the served remote config, as a device holds it from an earlier run: the services' addresses
        runBlocking { app.environmentManager.observeRemoteConfig().single() }
        endEndlessAnimations()
        // the onboarding seen, as after the first run (firstRun: a fresh install, which shows it)
        if (!firstRun) app.environmentManager.setOnboardingState(OnboardingState(true))
        controller = Robolectric.buildActivity(HomeActivity::class.java, intent(link)).setup()
        settle()
    }

    private fun intent(link: String?) = Intent(app, HomeActivity::class.java).apply {
        link?.let { action = Intent.ACTION_VIEW; data = Uri.parse(it) }
    }

    /** Hands the running activity an intent, as a tapped link or notification does. */
    fun open(intent: Intent) {
        controller.newIntent(intent)
        settle(1)
    }

    fun open(link: String) = open(intent(link))

    fun navigate(route: String) {
        activity.navController.navigate(route)
        settle(1)
    }

    /** Signs a reader in as the login's return to the running app does: its callback link with the code. */
    fun signIn(code: String) {
        open("newsapp://news.example/home?code=$code")
        until { session().isLoggedIn }
    }

    val route: String? get() = activity.navController.currentDestination?.route

    /** The ViewModel of [type] that the current screen holds. */
    fun <T : ViewModel> viewModel(type: Class<T>): T = ViewModelProvider(activity.navController.currentBackStackEntry!!)[type]

    /** A ViewModel as the graph builds it for a screen that the test cannot open. */
    fun <T : ViewModel> graphViewModel(type: Class<T>): T = type.cast(component.viewModelProviders(SavedStateHandle())[type]!!.get())

    fun session(): UserSessionModel = runBlocking { component.sessionUseCase().getUserSession() }

    /** Makes the signed-in reader a subscriber: a paid store receipt (the test's setting) linked to the session. */
    fun subscribe(server: stubs.server.StubServer) {
        server.setReceiptsPaidForTests(true)
        val users = server.baseUrl() + "services/usermanagement/api/v3/"
        val receipt = Regex("\"receiptUuid\":\"([^\"]+)\"").find(post(users + "receipts", """{"id":"access_monthly","data":"token","provider":"google"}"""))!!.groupValues[1]
        post(users + "user/receipts/$receipt/link", "{}")
        runBlocking { component.sessionUseCase().refreshSession() }
        settle(1)
    }

    private fun post(url: String, body: String): String = (URL(url).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/json")
        setRequestProperty("Cookie", session().cookie.substringBefore(";"))
        outputStream.use { it.write(body.toByteArray()) }
        inputStream.bufferedReader().readText()
    }

    companion object {
        /**
         * Robolectric moves its clock on for each frame, so an endless animation (an image's loading spinner) keeps
         * idling from ending; as Compose's own test harness does, the windows' recomposers end such animations.
         */
        fun endEndlessAnimations() =
            WindowRecomposerPolicy.setFactory { view -> view.createLifecycleAwareWindowRecomposer(NoEndlessAnimations) }

        /**
         * Compose's one main dispatcher lives as long as the JVM, while Robolectric empties the main looper after each
         * test: a dispatch that an earlier test left posted is dropped but stays marked as scheduled, and no screen
         * would recompose again. A new process starts with none.
         */
        fun unstickComposeDispatcher() {
            val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
            for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch"))
                dispatcher.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(dispatcher, false)
        }
    }

    // The app's network calls run on their own threads; the main looper takes their results.
    fun settle(seconds: Int = 3) = repeat(seconds * 10) {
        Thread.sleep(80)
        step()
    }

    // 30 s at most: CI's machine may be running other builds
    fun until(check: () -> Boolean) {
        repeat(600) {
            if (check()) return
            Thread.sleep(50)
            step()
        }
        throw AssertionError("timed out on $route, showing ${texts()}")
    }

    /**
     * The clock 100 ms on. Robolectric's windows never draw, and a Compose view measures what came into it (a list's
     * rows) as it draws: as Compose's own test harness does, the Compose roots are measured and laid out then.
     */
    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        fun measure(view: View): Unit = when (view) {
            is ViewRootForTest -> view.measureAndLayoutForTest()
            is ViewGroup -> (0 until view.childCount).forEach { measure(view.getChildAt(it)) }
            else -> Unit
        }
        val global = WindowManagerGlobal.getInstance()
        (listOf(activity.window.decorView) + global.viewRootNames.map { global.getRootView(it) }).distinct().forEach { measure(it) }
    }

    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun nodes(): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        // the activity's window and its dialogs' and sheets'
        val windows = WindowManagerGlobal.getInstance().let { global -> global.viewRootNames.map { global.getRootView(it) } }
        return (listOf(activity.window.decorView) + windows).distinct().flatMap { roots(it) }.flatMap { all(it) }
    }

    fun texts() = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps the clickable that holds the node with [text] (or that test tag). */
    fun click(text: String) = tap(node(text))

    /** The page that the in-app web view shows, once it is there. */
    fun page(): WebView {
        until { activity.window.decorView.findViewWithTag<WebView>("WebViewTag") != null }
        return activity.window.decorView.findViewWithTag("WebViewTag")
    }

    /** A tap on a link of that page: whether the app, which the page's client asks, takes the address. */
    fun follow(link: String): Boolean = page().let { page ->
        page.webViewClient.shouldOverrideUrlLoading(page, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }.also { settle(1) }

    /** The first node that shows [text] or has it as its test tag, once there is one. */
    fun node(text: String): SemanticsNode {
        val holds = { node: SemanticsNode ->
            node.config.getOrNull(SemanticsProperties.TestTag) == text || node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }
        until { nodes().any(holds) }
        return nodes().first(holds)
    }

    /** Taps the node, or the nearest clickable that holds it. */
    fun tap(node: SemanticsNode) {
        val target = generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        target.config[SemanticsActions.OnClick].action!!.invoke()
        settle(1)
    }

    /** As until, with the main looper's clock held: the paywall request's 2 s timeout, which runs on it, would end the article's load. */
    fun untilHeld(check: () -> Boolean) {
        repeat(600) {
            if (check()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("timed out on $route")
    }

    /** Opens the article at [path] on the article route, as a feed card does, and waits for its native content (media and video tests). */
    fun openArticle(path: String, id: String) {
        navigate(Destination.HomeNewsDetailArticle.route(listOf(path.encodeUrlComponent(), id, "0", "free")))
        val article = viewModel(ArticleViewModel::class.java)
        until { (article.uiStateLive.value as? ArticleUiState.NativeContent)?.article?.id == id }
    }
}

/** Ends each endless animation as it starts (it stays at its first frame). */
private object NoEndlessAnimations : InfiniteAnimationPolicy {
    override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = throw CancellationException("endless animation")
}
