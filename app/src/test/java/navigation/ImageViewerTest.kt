package navigation

import androidx.activity.ComponentActivity
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import com.telravex.android.ui.compose.article.ImageArticleDetailActivity
import com.telravex.headliner.R
import org.junit.Assert.assertEquals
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
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        openImageViewer(host, "https://images.example.invalid/harbour.jpg", "The harbour at dawn")
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ImageArticleDetailActivity::class.java.name, intent.component?.className)

        ActivityScenario.launch<ImageArticleDetailActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                assertEquals("The harbour at dawn", activity.findViewById<TextView>(R.id.tvCaption).text.toString())
                activity.findViewById<android.view.View>(R.id.ibClose).performClick()
                assertTrue(activity.isFinishing)
            }
        }
    }
}
