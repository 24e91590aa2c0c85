/*
 * Renders MediaGallery with two images inside a Compose test rule. It checks the page counter and
 * the caption line of the first image. It then taps and checks that ImageArticleDetailActivity is
 * started with that image's URL and caption as extras.
 */
package app.gallery

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.navigation.compose.rememberNavController
import app.article.mapper.AppCompositionLocals.LocalNavController
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.compose.article.ImageArticleDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaGalleryTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun aGalleryShowsItsPageAndCaptionAndATapOpensTheImageFullScreen() {
        val gallery = listOf(
            Article.Media.Image("https://images.example/harbour.jpg", 1200, 800, caption = "The harbour at dawn", credit = "staff"),
            Article.Media.Image("https://images.example/pier.jpg", 1200, 800, caption = "The pier"),
        )
        compose.setContent {
            // the images load through the app's image composable, which reads the activity's navigation controller
            CompositionLocalProvider(LocalNavController provides rememberNavController()) {
                MediaGallery(gallery, 1.5f, fullTextPanelVisible = true, sideControlsVisible = false)
            }
        }

        compose.onNodeWithText("1/2").assertExists()
        // The expected line is the caption followed by the credit in capitals: "staff" shows as
        // STAFF.
        compose.onNodeWithText("The harbour at dawn STAFF").assertExists()

        // waitForIdle lets the click's work finish before the started intent is read.
        compose.onNodeWithText("1/2").performClick()
        compose.waitForIdle()
        // Robolectric's shadow application records started activities. nextStartedActivity takes
        // the next recorded intent, and its component names the activity it targets.
        val viewer = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ImageArticleDetailActivity::class.java.name, viewer.component?.className)
        assertEquals("https://images.example/harbour.jpg", viewer.getStringExtra("IMAGE"))
        // The CAPTION extra carries the caption alone, without the credit that the gallery's own
        // line adds.
        assertEquals("The harbour at dawn", viewer.getStringExtra("CAPTION"))
    }
}
