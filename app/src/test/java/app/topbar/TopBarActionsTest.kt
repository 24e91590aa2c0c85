/*
 * Renders the article-detail actions inside a Row in the light theme and clicks the bookmark
 * action once.
 */
package app.topbar

import androidx.compose.foundation.layout.Row
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import app.ui.theme.NewsTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TopBarActionsTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun theArticleBarTogglesTheBookmark() {
        var bookmarkChanges = 0
        compose.setContent {
            // the bar's actions row
            NewsTheme(darkTheme = false) { Row { ActionsArticleDetail(bookmarked = true, onBookmarkChanges = { bookmarkChanges++ }, onShareClicked = {}) } }
        }
        // With bookmarked set to true, the action carries the removal label, and the click must
        // reach the callback exactly once.
        compose.onNodeWithContentDescription("Remove bookmark").performClick()
        // runOnIdle checks the counter only after the click's work has settled.
        compose.runOnIdle { assertEquals(1, bookmarkChanges) }
    }
}
