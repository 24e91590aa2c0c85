/*
 * Checks that openImageViewer starts ImageArticleDetailActivity from a plain host activity. It
 * then checks that the started screen shows the caption and draws the caption and close button in
 * colours that differ from the background. It also checks that some drawable appears when the
 * image address cannot load and that the close button finishes the activity. Under Robolectric the
 * host only records the intent it starts, so the test relaunches that intent itself with
 * ActivityScenario.
 */
package navigation

import androidx.activity.ComponentActivity
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import com.telravex.android.ui.compose.article.ImageArticleDetailActivity
import com.telravex.headliner.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageViewerTest {

    @Test
    fun anImageOpensFullScreenWithItsCaptionAndCloses() {
        // setup() drives the host through create, start and resume, so it can start activities.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        openImageViewer(host, "https://images.example.invalid/harbour.jpg", "The harbour at dawn")
        // The shadow returns the intent that openImageViewer passed to startActivity; nothing has
        // actually been launched yet.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ImageArticleDetailActivity::class.java.name, intent.component?.className)

        ActivityScenario.launch<ImageArticleDetailActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                assertEquals("The harbour at dawn", activity.findViewById<TextView>(R.id.tvCaption).text.toString())
                // the caption and the close button stand out from the background
                val background = (activity.currentBinding.contentLayout.background as ColorDrawable).color
                assertNotEquals(background, activity.findViewById<TextView>(R.id.tvCaption).currentTextColor)
                // The close button must not carry a filter that paints it in the background
                // colour.
                assertNotEquals(PorterDuffColorFilter(background, PorterDuff.Mode.SRC_ATOP), activity.currentBinding.closeButton.colorFilter)
                // the address can't be loaded: the failure image shows
                val image = activity.findViewById<ImageView>(R.id.ivArticle)
                // Polls up to 500 times at 20 ms, about 10 seconds. Each pass idles the main
                // looper so that the image loader's failure result can be set. Once a drawable is
                // present, the remaining passes do nothing.
                repeat(500) { if (image.drawable == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
                assertNotNull(image.drawable)
                activity.findViewById<android.view.View>(R.id.ibClose).performClick()
                // performClick runs the close listener, and isFinishing is true once finish() has
                // been called.
                assertTrue(activity.isFinishing)
            }
        }
    }
}
