package start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.telravex.android.NewsApplication
import testing.AppStubServer
import java.io.File
import java.time.Duration

/**
 * The main app's start under Robolectric, which stands in for the Android host: the stub server is
 * started and the app's config pointed at it (the system property news.config.base, which the app's
 * remote-config and config-file URLs read before their coded hosts, and news.connection.address,
 * the host:port that its connection check opens in place of the coded one), Robolectric creates the
 * manifest's Application (NewsApplication; the unit tests keep a plain one), the launcher activity is started on a
 * phone-sized screen, 411 x 891 dp (with -Dstart.uri=<link> as ACTION_VIEW
 * data, as `am start -d` gives it), the main looper runs for a few seconds so the app settles
 * against the server, and the screen is written to target/start/screen.png and its visible text to
 * target/start/screen.txt.
 *
 *     mvn -pl app -am test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.uri=<link>]
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class, qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start : AppStubServer() {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
        ).firstOrNull() ?: error("the manifest declares no launcher activity")
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, launcher.activityInfo.name)
        System.getProperty("start.uri")?.takeIf { it.isNotBlank() }?.let {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(it)
        }
        // Robolectric answers every bindService with a null service name, which the players' media
        // controller cannot take: the player service's binding is refused instead, so no audio plays
        // in the start and the players stay empty.
        shadowOf(app).declareActionUnbindable(MediaSessionService.SERVICE_INTERFACE)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launcher.activityInfo.name) as Class<out Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()

        // The app's network calls run on their own threads; the main looper takes their results.
        val settle = System.getProperty("start.settle")?.toLongOrNull() ?: 5L
        repeat((settle * 10).toInt()) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        val out = File("target/start").apply { mkdirs() }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val text = mutableListOf<String>()
        collectText(root, text)
        File(out, "screen.txt").writeText(text.joinToString("\n", postfix = "\n"))
        println("start: ${launcher.activityInfo.name} against ${server.baseUrl()}; wrote ${out.absolutePath}/screen.png and screen.txt")
    }

    /** The texts of the views on screen, and for a Compose root the texts of its semantics tree. */
    private fun collectText(view: View, into: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is RootForTest -> collectText(view.semanticsOwner.unmergedRootSemanticsNode, into)
            is TextView -> view.text?.toString()?.takeIf { it.isNotBlank() }?.let { into += it }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collectText(view.getChildAt(i), into)
    }

    private fun collectText(node: SemanticsNode, into: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { into += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { into += it.text }
        node.children.forEach { collectText(it, into) }
    }
}
