package testing

import app.di.StartedApp
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import com.telravex.android.HomeActivity
import com.telravex.android.NewsApplication
import com.telravex.android.ui.navigation.BottomNavItem
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import androidx.datastore.preferences.core.edit
import app.settings.settingsDataStore
import org.robolectric.Robolectric
import stubs.server.StubServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The job tests' start, as the README's start does it: HomeActivity launched over the stub server (optionally with a
 * link as ACTION_VIEW data), its main looper run while the app's network threads answer, and its screen read and
 * tapped through the Compose semantics.
 */
object HomeStart {
    /** One stub server for the job tests that start here, kept for the whole test run. */
    val server: StubServer by lazy { StubServer.start(0) }

    /** Before the application is made (a test class's @BeforeClass): the keystore it needs and the server's address. */
    fun serve() {
        AndroidKeyStoreForTests.install()
        System.setProperty("news.config.base", server.baseUrl())
    }

    fun start(link: String? = null): HomeActivity {
        // the served remote config first, as after the app's first run: the screens' services read their hosts from it
        val app = ApplicationProvider.getApplicationContext<NewsApplication>()
        StartedApp.unstickComposeDispatcher()
        shadowOf(Looper.getMainLooper()).idle()
        // a fresh install's settings: the process keeps one settings DataStore for every test class
        runBlocking { app.settingsDataStore.edit { it.clear() } }
        runBlocking { app.environmentManager.getLabelRange().single() }
        // as the start does: Robolectric's null service name would end the players' media controller
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).declareActionUnbindable(MediaSessionService.SERVICE_INTERFACE)
        val intent = Intent(ApplicationProvider.getApplicationContext(), HomeActivity::class.java)
        link?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        controller = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        // the first screen has settled once its bottom bar shows
        return controller.get().also { activity -> until { nodes(activity).any { it.tag == BottomNavItem.HomeTab.testTag } } }
    }

    private lateinit var controller: ActivityController<HomeActivity>

    /** A link handed to the running activity, as Android hands a new intent to it. */
    fun open(link: String) {
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        settle()
    }

    fun settle(seconds: Int = 4) = repeat(seconds * 10) { step() }

    private fun step() {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** Runs the main looper until [done] holds, 30 s at most (the app's network threads may be slow): whether it held. */
    fun until(done: () -> Boolean): Boolean {
        repeat(300) { if (done()) return true; step() }
        return done()
    }

    /** Whether the screen comes to show all these texts. */
    fun shows(activity: HomeActivity, vararg wanted: String) = until { texts(activity).containsAll(wanted.toList()) }

    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The semantics of every window: the activity's and its dialogs' and sheets'. */
    fun nodes(activity: HomeActivity): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        val windows = WindowManagerGlobal.getInstance().let { global -> global.viewRootNames.map { global.getRootView(it) } }
        return (listOf(activity.window.decorView) + windows).distinct().flatMap { roots(it) }.flatMap { all(it) }
    }

    /** A node's texts, without the "(style/colour) " that the font-name inspector (a debug setting) puts before them. */
    private fun SemanticsNode.texts() =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text.replace(Regex("^\\([^)]*/[^)]*\\) "), "") }

    fun texts(activity: HomeActivity) = nodes(activity).flatMap { it.texts() }

    fun route(activity: HomeActivity) = activity.navController.currentDestination?.route

    private val SemanticsNode.tag get() = config.getOrNull(SemanticsProperties.TestTag)

    fun tagged(activity: HomeActivity, tag: String): SemanticsNode {
        until { nodes(activity).any { it.tag == tag } }
        return nodes(activity).first { it.tag == tag }
    }

    fun withText(activity: HomeActivity, text: String): SemanticsNode {
        shows(activity, text)
        return nodes(activity).first { node -> node.texts().contains(text) }
    }

    /** Taps the node, or the nearest clickable node that holds it, and lets the screen settle. */
    fun tap(activity: HomeActivity, node: SemanticsNode, seconds: Int = 2) {
        val clickable = generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        settle(seconds)
    }

    /** The ViewModel of the current screen (its back stack entry), as the screen's hiltViewModel() got it. */
    fun <T : ViewModel> screenViewModel(activity: HomeActivity, type: Class<T>): T {
        val entry = activity.navController.currentBackStackEntry!!
        return ViewModelProvider(entry.viewModelStore, HiltViewModelFactory(activity, entry.defaultViewModelProviderFactory))[type]
    }
}
