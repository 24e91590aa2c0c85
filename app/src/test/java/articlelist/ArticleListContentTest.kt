/*
 * Renders ArticleListContent inside a real NavHost that has a list start route and an article
 * route reachable through a deep link on the article URL pattern. It checks that a section heading
 * and an article's content text are shown, then clicks another article's title and reads the back
 * stack. The asserts run in runOnIdle so that navigation has settled first.
 */
package articlelist

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navDeepLink
import com.telravex.android.domain.model.ArticleListItem
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArticleListContentTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Builds an article whose url matches the deep link pattern below, so the id in the URL
     * becomes the navigation argument; its content is "About " followed by the title.
     */
    private fun article(id: String, title: String) = ArticleListItem.ArticleModel(
        id = id, title = title, content = "About $title", author = null, url = "https://www.news.example/canada/$id/",
        section = "canada", accessLevel = null, timestamp = 0L, image = null, sectionTag = null, premiumMedia = null
    )

    @Test
    fun headingsAndArticlesShowAndAnArticleOpensByItsLink() {
        // Assigned during composition, so it can only be read after setContent has run.
        lateinit var navController: NavHostController
        compose.setContent {
            navController = rememberNavController()
            NavHost(navController, startDestination = "list") {
                composable("list") {
                    ArticleListContent(
                        articles = listOf(ArticleListItem.SectionHeading("Canada", null), article("a1", "First story"), article("a2", "Second story")),
                        title = "Canada",
                        navController = navController
                    )
                }
                // The article destination draws nothing; it exists only so the deep link has a
                // target whose {id} the URL fills in.
                composable(
                    "article?id={id}",
                    deepLinks = listOf(navDeepLink { uriPattern = "https://www.news.example/canada/{id}/" })
                ) { }
            }
        }
        compose.onNodeWithText("Canada").assertExists()
        compose.onNodeWithText("About First story").assertExists()
        compose.onNodeWithText("Second story").performClick()
        compose.runOnIdle {
            assertEquals("article?id={id}", navController.currentDestination?.route)
            assertEquals("a2", navController.currentBackStackEntry?.arguments?.getString("id"))
        }
    }
}
