/*
 * Renders DefaultErrorScreen inside NewsTheme and checks its default text, and that each tap on
 * the retry button calls the reload lambda. It then checks that the shared
 * NewsApplication.themeMode setting, not just the darkTheme argument, picks the colour scheme.
 * resetTheme puts that shared setting back to System after each test, so later tests start from
 * the default.
 */
package ui.compose.common

import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.ui.theme.NewsTheme
import app.ui.theme.grey800
import com.telravex.android.NewsApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorScreenTest {
    @get:Rule
    val compose = createComposeRule()

    @After
    fun resetTheme() {
        NewsApplication.themeMode.value = "System"
    }

    @Test
    fun errorScreenShowsTheConnectionMessageAndRetriesOnEachTap() {
        var reloads = 0
        compose.setContent {
            NewsTheme(darkTheme = false) { DefaultErrorScreen { reloads++ } }
        }
        compose.onNodeWithText("Connection error").assertExists()
        // performClick returns the same node, so the chain taps it twice and the count must be 2.
        compose.onNodeWithText("Try again").performClick().performClick()
        compose.runOnIdle { assertEquals(2, reloads) }
    }

    @Test
    fun theThemeSettingChoosesTheSchemeColours() {
        var colour = Color.Unspecified
        // Set before setContent so the first composition already sees Dark.
        NewsApplication.themeMode.value = "Dark"
        compose.setContent {
            NewsTheme(darkTheme = true) {
                // Assigned on every composition, so the variable follows the scheme after the mode
                // changes.
                colour = MaterialTheme.colorScheme.grey800
                DefaultErrorScreen(errorMessage = "Offline") {}
            }
        }
        compose.onNodeWithText("Offline").assertExists()
        compose.runOnIdle { assertEquals(Color.White, colour) }
        // Switching to Light while darkTheme stays true must recompose with the light scheme,
        // whose grey800 is ColorPalette.Grey800 rather than white.
        compose.runOnIdle { NewsApplication.themeMode.value = "Light" }
        compose.runOnIdle { assertEquals(app.ui.theme.ColorPalette.Grey800, colour) }
    }
}
