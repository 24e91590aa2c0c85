/*
 * Renders LinkText inside a composition that provides locals.LocalFontScale. The test checks that
 * a tap runs the action once and that LocalTextScale reads the provided value.
 */
package components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.article.mapper.LocalTextScale
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DesignSystemTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun linkTextShowsItsLabelAndRunsItsActionWhenTapped() {
        var clicks = 0
        // Written from inside the composition, so it holds what LocalTextScale.current returned
        // there.
        var scale = 0f
        compose.setContent {
            // The settings screen provides the font scale under one name; the article reads another.
            CompositionLocalProvider(locals.LocalFontScale provides 1.5f) {
                scale = LocalTextScale.current
                LinkText("Privacy policy", MaterialTheme.typography.bodyMedium) { clicks++ }
            }
        }
        compose.onNodeWithText("Privacy policy").performClick()
        // runOnIdle waits until the click has been processed before the counters are read.
        compose.runOnIdle {
            assertEquals(1, clicks)
            assertEquals(1.5f, scale)
        }
    }
}
