/*
 * Renders PaywallContent with a state-backed login flag and checks which calls to action appear as
 * the flag flips, with every callback left empty.
 */
package app.paywall2

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaywallContentTest {
    @get:Rule
    val compose = createComposeRule()

    private val navController = NavHostController(ApplicationProvider.getApplicationContext())

    @Test
    fun aSignedOutReaderIsOfferedLoginAndRegisterAndASignedInOneIsNot() {
        // Backed by Compose state, so assigning it later recomposes the content set once below.
        var loggedIn by mutableStateOf(false)
        compose.setContent {
            PaywallContent(isLoggedIn = loggedIn, navController = navController, onLoginClicked = {}, onSubscribeClicked = {}, onInit = {})
        }
        compose.onNodeWithText("Already have an account?", substring = true).assertExists()
        compose.onNodeWithText("SEE SUBSCRIPTION PLANS").assertExists()
        // The finders after this wait for the recomposition, so they see the signed-in layout: the
        // login prompt is gone and the plans button stays.
        loggedIn = true
        compose.onNodeWithText("Already have an account?", substring = true).assertDoesNotExist()
        compose.onNodeWithText("SEE SUBSCRIPTION PLANS").assertExists()
    }
}
