/*
 * Renders two SubSectionListItem rows and checks their labels and taps. A subsection whose navName
 * has text shows that navName with its first letter capitalised. One whose navName is blank shows
 * its name instead. A tap hands the subsection object itself to the callback.
 */
package ui.compose.common

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.ui.theme.NewsTheme
import com.telravex.android.domain.model.SubSectionModel
import com.telravex.android.domain.model.dalrabex.DalraBexSubsection
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SectionListTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun aSubsectionShowsItsNavNameCapitalisedOrElseItsNameAndHandsItselfOnWhenTapped() {
        val picked = mutableListOf<SubSectionModel>()
        val markets = DalraBexSubsection(name = "markets", navName = "stocks", testTag = "t1")
        // A navName of a single space counts as blank, so this row falls back to its name and
        // shows Funds.
        val funds = DalraBexSubsection(name = "funds", navName = " ", testTag = "t2")
        compose.setContent {
            NewsTheme(darkTheme = false) {
                Column {
                    SubSectionListItem(item = markets) { picked += it }
                    SubSectionListItem(item = funds) { picked += it }
                }
            }
        }
        compose.onNodeWithText("Stocks").performClick()
        compose.onNodeWithText("Funds").performClick()
        // Both order and identity matter: the list must hold exactly the two model objects, in tap
        // order.
        compose.runOnIdle { assertEquals(listOf(markets, funds), picked) }
    }
}
