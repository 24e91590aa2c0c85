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
        var loggedIn by mutableStateOf(false)
        compose.setContent {
            PaywallContent(isLoggedIn = loggedIn, navController = navController, onLoginClicked = {}, onSubscribeClicked = {}, onInit = {})
        }
        compose.onNodeWithText("Have account question", substring = true).assertExists()
        compose.onNodeWithText("PAYWALL SUBSCRIPTION PLANS").assertExists()
        loggedIn = true
        compose.onNodeWithText("Have account question", substring = true).assertDoesNotExist()
        compose.onNodeWithText("PAYWALL SUBSCRIPTION PLANS").assertExists()
    }
}
