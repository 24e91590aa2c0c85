/*
 * Renders WatchlistCardItem and WatchlistDetailItem for a watchlist holding one ABC entry. The
 * tests check collapsing, expanding, number format, taps and colours. textColor reads a text
 * node's colour through its GetTextLayoutResult semantics action, so two values' colours can be
 * compared without knowing the theme. watchlist builds the same model collapsed or expanded.
 */
package watchlist.ui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.ui.theme.NewsTheme
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WatchlistCardItemTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * A price of 1234.5 is expected to show as 1,234.50 and a daily percentage of -1.5 as -1.50%.
     * The daily change is negative.
     */
    private val entry = WatchlistEntry(symbol = "ABC", price = 1234.5f, priceVariation = -2f, priceVariationPercentage = -1.5f)
    private fun watchlist(expanded: Boolean) =
        WatchlistModel(user = null, context = null, id = "w1", name = "Tech", entries = listOf(entry), displayExpanded = expanded)

    @Test
    fun aCollapsedCardShowsOnlyItsHeaderAndTheChevronTogglesIt() {
        val toggled = mutableListOf<String>()
        compose.setContent {
            NewsTheme(darkTheme = false) {
                // The first callback logs the id of what it is handed. The other two do nothing
                // here.
                WatchlistCardItem(watchlist(false), "w1", ApplicationProvider.getApplicationContext(), { toggled += it.id }, {}, {})
            }
        }
        compose.onNodeWithText("Tech").assertExists()
        // Collapsed, the card hides its symbols.
        compose.onNodeWithText("ABC").assertDoesNotExist()
        // Found by content description rather than text, since the chevron shows no text.
        compose.onNodeWithContentDescriptionText("Show watchlist symbols").performClick()
        compose.runOnIdle { assertEquals(listOf("w1"), toggled) }
    }

    @Test
    fun anExpandedCardListsItsSymbolsWithSignedValuesAndOpensTheTappedOne() {
        val opened = mutableListOf<String>()
        compose.setContent {
            NewsTheme(darkTheme = false) {
                WatchlistCardItem(watchlist(true), "w1", ApplicationProvider.getApplicationContext(), {}, {}, { opened += it.symbol })
            }
        }
        // Two decimals with a grouping comma for the price, and a signed percentage with two
        // decimals.
        compose.onNodeWithText("1,234.50").assertExists()
        compose.onNodeWithText("-1.50%").assertExists()
        // Tapping the symbol hands the entry to the last callback.
        compose.onNodeWithText("ABC").performClick()
        compose.runOnIdle { assertEquals(listOf("ABC"), opened) }
    }

    @Test
    fun theFiveDayPercentageTakesTheFiveDayChangesColourNotTheDailyOne() {
        // The five-day change is positive while the daily change is negative, so the two
        // percentages take different colours only if each follows its own change.
        val rising = watchlist(true).copy(entries = listOf(entry.copy(fiveDaysVariation = 3f, fiveDaysVariationPercentage = 2.5f)))
        compose.setContent {
            NewsTheme(darkTheme = false) {
                WatchlistCardItem(rising, "w1", ApplicationProvider.getApplicationContext(), {}, {}, {})
            }
        }
        // A positive percentage shows a plus sign, as in +2.50%.
        assertNotEquals(textColor("-1.50%"), textColor("+2.50%"))
    }

    @Test
    fun aWatchlistDetailRowColoursItsFiveDayPercentageByTheFiveDayChange() {
        compose.setContent {
            // The detail row must follow the same colour rule for its five-day percentage.
            NewsTheme(darkTheme = false) { WatchlistDetailItem(entry.copy(fiveDaysVariation = 3f, fiveDaysVariationPercentage = 2.5f)) {} }
        }
        assertNotEquals(textColor("-1.50%"), textColor("+2.50%"))
    }

    /**
     * useUnmergedTree reaches the text's own node rather than a merged parent. The action fills
     * the list, and single fails unless it added exactly one layout.
     */
    private fun textColor(text: String) = mutableListOf<androidx.compose.ui.text.TextLayoutResult>().also {
        compose.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().config[androidx.compose.ui.semantics.SemanticsActions.GetTextLayoutResult].action!!(it)
    }.single().layoutInput.style.color

    /**
     * Matches a node by content description.
     */
    private fun androidx.compose.ui.test.junit4.ComposeContentTestRule.onNodeWithContentDescriptionText(text: String) =
        onNode(androidx.compose.ui.test.hasContentDescription(text))
}
