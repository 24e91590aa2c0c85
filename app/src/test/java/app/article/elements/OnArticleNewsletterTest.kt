/*
 * Renders a sign-up card and an unsubscribe card in one Compose column under Robolectric. It
 * checks the heading each card shows, that no plain SUBSCRIBE label appears, and that clicking
 * each button runs only its own callback.
 */
package app.article.elements

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.ArticleSection.OnArticleNewsletter.CtaButton
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnArticleNewsletterTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Only the button differs between the cards. The name Morning Update is what the expected
     * heading "Get the Morning Update newsletter" carries.
     */
    private fun card(cta: CtaButton) = ArticleSection.OnArticleNewsletter(
        description = "Markets, every morning", frequency = "daily", name = "Morning Update", code = "MU",
        sample = null, simpleSignUpArticleBody = false, subscriptionRequired = false, ctaButton = cta,
    )

    @Test
    fun eachCardOffersOnlyTheActionItsButtonNamesAndRunsItsOwnCallback() {
        // Both cards get all three callbacks, and each callback adds its own label, so the list
        // shows which ones fired and in what order.
        val clicks = mutableListOf<String>()
        compose.setContent {
            androidx.compose.foundation.layout.Column {
                OnArticleNewsletter(card(CtaButton.SignUp), onSignUpClick = { clicks += "signup" }, onUnsubscribeClick = { clicks += "unsubscribe" }, onSubscribeClick = { clicks += "subscribe" })
                OnArticleNewsletter(card(CtaButton.Unsubscribe), onSignUpClick = { clicks += "signup" }, onUnsubscribeClick = { clicks += "unsubscribe" }, onSubscribeClick = { clicks += "subscribe" })
            }
        }
        compose.onNodeWithText("Get the Morning Update newsletter").assertExists()
        compose.onNodeWithText("You are signed up for this newsletter").assertExists()
        // Text matching is whole-text by default here, so the UNSUBSCRIBE button does not count
        // toward this zero.
        compose.onAllNodesWithText("SUBSCRIBE").assertCountEquals(0)
        compose.onNodeWithText("SIGN UP").performClick()
        compose.onNodeWithText("UNSUBSCRIBE").performClick()
        // runOnIdle reads the list after the clicks have been handled. signup comes first because
        // its button was clicked first.
        compose.runOnIdle { assertEquals(listOf("signup", "unsubscribe"), clicks) }
    }
}
