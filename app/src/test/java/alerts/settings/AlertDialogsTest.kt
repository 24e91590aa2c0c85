/*
 * Renders the two alert permission dialogs under Robolectric, clicks their buttons and checks
 * which callback each button calls and in what order.
 */
package alerts.settings

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlertDialogsTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Each callback appends its own name here, so the final list shows both which callbacks ran
     * and their order. JUnit builds a new instance for each test, so the list starts empty every
     * time.
     */
    private val calls = mutableListOf<String>()

    @Test
    fun thePermissionPromptTellsARefusalApartFromAnAcceptance() {
        compose.setContent {
            AlertPermissionRequestDialog({ calls += "confirm" }, { calls += "deny" }, { calls += "cancel" })
        }
        compose.onNodeWithText("Allow notifications").assertExists()
        // The cancel-tagged button is expected to call the second callback (deny) and not the
        // third (cancel), so refusing the prompt stays distinct from dismissing it.
        compose.onNodeWithTag("dialog_cancel_button").performClick()
        compose.onNodeWithTag("dialog_confirm_button").performClick()
        // runOnIdle waits for Compose to settle before the list is read, so both clicks have been
        // handled.
        compose.runOnIdle { assertEquals(listOf("deny", "confirm"), calls) }
    }

    @Test
    fun theAlertsDialogAnswersYesAndNoThanksThroughTheirOwnCallbacks() {
        compose.setContent {
            AlertsDialog({ calls += "yes" }, { calls += "no" }, { calls += "cancel" })
        }
        compose.onNodeWithText("NO THANKS").performClick()
        compose.onNodeWithText("YES").performClick()
        compose.runOnIdle { assertEquals(listOf("no", "yes"), calls) }
    }
}
