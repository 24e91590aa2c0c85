/*
 * Renders MoreMenuContent from a MoreMenu state, taps cells by their text, and checks the ordered
 * list of MoreMenuUiEvents the callback received. The bookmark flag comes from a Compose mutable
 * state. Changing it recomposes the menu, so the same cell switches from its save label to its
 * saved label.
 */
package app.gallery

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.ContentStyle
import com.telravex.android.domain.model.accelerator.DisplayType
import com.telravex.android.domain.model.bririra.GiftState
import com.telravex.android.ui.state.home.ArticleToolsSheetState.MoreMenu
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The article's more menu: each tool's cell sends its event, and the bookmark cell follows the saved state. */
@RunWith(RobolectricTestRunner::class)
class MoreMenuContentTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * A minimal HammerHeadline with the more-menu icon shown. Its url is also the address expected
     * in the share event.
     */
    private val article = Article.HammerHeadline(
        id = "A1", uuid = "u", url = "/canada/a1/", accessLevel = null, readTime = null, timestamp = 0L, labels = null,
        headline = Article.Headline("A1", ContentStyle.PB_6), byline = null, creditLine = null, articleAudio = null,
        articlePodcast = null, cardType = null, isGreyCard = false, dek = null, displayType = DisplayType.HammerHeadline1,
        tools = Article.Tools(showSummaryIcon = false, showMoreMenuIcon = true)
    )

    /**
     * Positional arguments: BookmarkUiState gets true plus the saved flag, and ArticleShareUiState
     * gets true plus the article's url. The other parts are given false as their first Boolean.
     */
    private fun menu(saved: Boolean) = MoreMenu(
        "tools", false, article, MoreMenu.OpenArticleUiState(false), MoreMenu.ListenOnPodcastUiState(false),
        MoreMenu.BookmarkUiState(true, saved), MoreMenu.BririRaUiState(false, GiftState("", 0, GiftState.State.SHARED)),
        MoreMenu.ArticleShareUiState(true, "/canada/a1/"), MoreMenu.ListenToArticleUiState(false, false, null),
        DropDownMenuSheetState.DropDownMenu("tools", article)
    )

    @Test
    fun `the bookmark cell saves an unsaved article, removes a saved one, and share sends the article's address`() {
        val events = mutableListOf<MoreMenuUiEvent>()
        // Because this is Compose state, reading saved.value inside setContent means that changing
        // it recomposes the content with menu(true).
        val saved = mutableStateOf(false)
        compose.setContent { MaterialTheme { MoreMenuContent(menu(saved.value)) { events += it } } }
        compose.onNodeWithText("Save for later").performClick()
        compose.onNodeWithText("Share").performClick()
        // From here on the bookmark cell reads "Saved for later", and tapping it must send the
        // delete event instead of the add event.
        saved.value = true
        compose.onNodeWithText("Saved for later").performClick()
        // runOnIdle waits for the recomposition and the clicks to settle. The three events are
        // then compared in the order they were sent.
        compose.runOnIdle {
            assertEquals(
                listOf(MoreMenuUiEvent.OnAddBookmarkClick("tools", article), MoreMenuUiEvent.OnShareArticleClick("tools", "/canada/a1/"),
                    MoreMenuUiEvent.OnDeleteBookmarkClick("tools", article)),
                events
            )
        }
    }
}
