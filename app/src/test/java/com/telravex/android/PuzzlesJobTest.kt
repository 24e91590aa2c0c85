package com.telravex.android

import android.content.Intent
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import app.article6.PuzzlesViewModel
import app.di.StartedApp
import app.viewmodel.dalrabex.FunViewModel
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.ui.navigation.BottomNavItem
import com.telravex.android.ui.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.HomeStart
import testing.HomeStart.route
import testing.HomeStart.screenViewModel
import testing.HomeStart.shows
import testing.HomeStart.start
import testing.HomeStart.until
import testing.HomeStart.tagged
import testing.HomeStart.tap
import testing.HomeStart.texts
import testing.HomeStart.withText

/** The puzzles from the app's start: the Puzzles tab and its games (one behind sign-in), the For You tab's fun block. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class PuzzlesJobTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = HomeStart.serve()
    }

    @Test
    fun `a signed-out reader's game opens in the action-bar web view and its card is kept for after sign-in`() {
        val activity = start()
        tap(activity, tagged(activity, BottomNavItem.PuzzlesTab.testTag))
        assertTrue(texts(activity).toString(), shows(activity, "Test crossword"))

        tap(activity, withText(activity, "Play"))
        until { route(activity) == Destination.ActionBarWebViewContainer.baseRouteWithParams }
        assertEquals(Destination.ActionBarWebViewContainer.baseRouteWithParams, route(activity))
        until { activity.window.decorView.findViewWithTag<WebView>("WebViewTag") != null }
        val page = activity.window.decorView.findViewWithTag<WebView>("WebViewTag")
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.contains("puzzles-and-crosswords/test-crossword/"))

        val puzzles = activity.navController.getBackStackEntry(Destination.Puzzles.baseRoute)
        activity.navController.popBackStack()
        assertEquals("Test crossword", screenViewModel(activity, PuzzlesViewModel::class.java).state.value?.lastClickedItem?.headline)
        assertEquals(puzzles, activity.navController.currentBackStackEntry)
    }

    @Test
    fun `a signed-out reader whom the game asks to sign in is brought back to the game once signed in`() {
        val app = StartedApp("tgam://www.telravex.com/play")
        app.until { "Play" in app.texts() }
        app.click("Play")
        app.until { app.route == Destination.ActionBarWebViewContainer.baseRouteWithParams }
        val game = app.activity.navController.currentBackStackEntry

        // the game page's sign-in link opens the hosted login, whose return signs the reader in
        assertTrue(app.follow("newsapp://www.news.example/login"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(app.activity).nextStartedActivity.action)
        app.signIn("puzzle-reader")

        // the game page is closed and the puzzles screen opens the card the reader chose again
        app.until { app.route == Destination.ActionBarWebViewContainer.baseRouteWithParams && app.activity.navController.currentBackStackEntry != game }
        assertNotEquals(game, app.activity.navController.currentBackStackEntry)
        assertTrue(shadowOf(app.page()).lastLoadedUrl, shadowOf(app.page()).lastLoadedUrl.contains("puzzles-and-crosswords/test-crossword/"))
        val puzzles = app.activity.navController.previousBackStackEntry!!
        assertEquals(Destination.Puzzles.baseRoute, puzzles.destination.route)
        assertNull(ViewModelProvider(puzzles)[PuzzlesViewModel::class.java].state.value?.lastClickedItem)
    }

    @Test
    fun `the For You tab's fun block loads the configured puzzles and the horoscopes front`() {
        val activity = start()
        tap(activity, tagged(activity, BottomNavItem.DalraBexTab.testTag))
        val funViewModel = screenViewModel(activity, FunViewModel::class.java)
        until { funViewModel.uiState.value.horoscopesSection.isNotEmpty() }
        val sections = funViewModel.uiState.value
        assertEquals(listOf("A test puzzle"), sections.puzzlesSection.filterIsInstance<ArticleListItem.ArticleModel>().map { it.title })
        assertEquals(listOf("Test article 6"), sections.horoscopesSection.filterIsInstance<ArticleListItem.ArticleModel>().map { it.title })
    }
}
