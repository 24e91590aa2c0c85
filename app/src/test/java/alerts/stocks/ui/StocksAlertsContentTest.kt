/*
 * Checks the stock alerts list: an empty group list shows the empty-state text, and a non-empty
 * one shows a row per company with its count badge and reports the group whose row is clicked.
 */
package alerts.stocks.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telravex.android.ui.state.alerts.AlertsGroup
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StocksAlertsContentTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun anEmptyListShowsTheEmptyMessage() {
        compose.setContent { StocksAlertsContent(PaddingValues(), emptyList()) {} }
        compose.onNodeWithText("You have no alerts yet.").assertExists()
    }

    @Test
    fun aCompanyRowCapsItsCountAndOpensThatCompany() {
        val opened = mutableListOf<String>()
        // The first group carries 120 alerts, more than the badge shows, so "99+" is expected; the
        // second, with 3, is shown as is.
        val groups = listOf(AlertsGroup("SHOP-T", "SHOP.TO", "Shopify", 120), AlertsGroup("RY-T", "RY.TO", "Royal Bank", 3))
        compose.setContent { StocksAlertsContent(PaddingValues(), groups) { opened += it.barchartSymbol } }
        compose.onNodeWithText("You have no alerts yet.").assertDoesNotExist()
        compose.onNodeWithText("99+").assertExists()
        compose.onNodeWithText("3").assertExists()
        // substring = true because the company name is only part of the row's text. The click must
        // report that row's group, checked by its barchartSymbol.
        compose.onNodeWithText("Royal Bank", substring = true).performClick()
        compose.runOnIdle { assertEquals(listOf("RY.TO"), opened) }
    }
}
