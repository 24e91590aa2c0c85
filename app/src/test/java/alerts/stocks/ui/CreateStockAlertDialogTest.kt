/*
 * Checks the create-stock-alert dialog: it shows the last price, keeps SAVE disabled until a price
 * is typed, and hands the cleaned price text to the positive callback.
 */
package alerts.stocks.ui

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateStockAlertDialogTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun saveWaitsForAPriceAndTheTypedTextIsCleanedToAPrice() {
        val saved = mutableListOf<String>()
        compose.setContent {
            CreateStockAlertDialog(lastPrice = "101.5", onPositiveButtonClicked = { saved += it }, onNegativeButtonClicked = {}, onDialogCanceledClicked = {})
        }
        compose.onNodeWithText("Last price: 101.5").assertExists()
        compose.onNodeWithText("SAVE").assertIsNotEnabled()
        // Worked case the test expects: from "1,2.3.4x" the comma and the letter are dropped and
        // only the first decimal point is kept, so "12.34" is saved.
        compose.onNodeWithTag("create_stock_alert_price").performTextInput("1,2.3.4x")
        compose.onNodeWithText("SAVE").assertIsEnabled()
        // The IME action on the price field is expected to save just as SAVE does, passing the
        // cleaned text exactly once.
        compose.onNodeWithTag("create_stock_alert_price").performImeAction()
        compose.runOnIdle { assertEquals(listOf("12.34"), saved) }
    }
}
