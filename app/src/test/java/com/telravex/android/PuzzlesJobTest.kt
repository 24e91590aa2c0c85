package com.telravex.android

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.article6.PuzzlesViewModel
import app.di.StartedApp
import app.viewmodel.dalrabex.FunViewModel
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.ui.navigation.BottomNavItem
import com.telravex.android.ui.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import testing.AppStubServer

/** The puzzles from the app's start: the Puzzles tab, its ad slot and its games (one behind sign-in), the For You tab's fun block. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class PuzzlesJobTest : AppStubServer() {

    @Test
    fun `a signed-out reader's game opens in the action-bar web view and its card is kept for after sign-in`() {
        val app = StartedApp()
        app.click(BottomNavItem.PuzzlesTab.testTag)
        app.until { "Test crossword" in app.texts() }
        // the page's ad slot asks the ad stand-in for an ad of the config's unit with the puzzles page's targeting;
        // none fills it, and the slot stays, empty, under its label
        app.until { ShadowLog.getLogsForTag("adsCompose").any { "No fill for /1000/newsapp/puzzles-and-crosswords " in it.msg && "adpg=puzzles-and-crosswords" in it.msg && "pos=flex" in it.msg } }
        app.until { app.viewModel(PuzzlesViewModel::class.java).state.value?.adsErrors?.get(1) == true }
        assertTrue("ADVERTISEMENT" in app.texts())

        app.click("Play")
        app.until { app.route == Destination.ActionBarWebViewContainer.baseRouteWithParams }
        assertEquals(Destination.ActionBarWebViewContainer.baseRouteWithParams, app.route)
        val page = app.page()
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.contains("puzzles-and-crosswords/test-crossword/"))

        val puzzles = app.activity.navController.getBackStackEntry(Destination.Puzzles.baseRoute)
        app.activity.navController.popBackStack()
        assertEquals("Test crossword", app.viewModel(PuzzlesViewModel::class.java).state.value?.lastClickedItem?.headline)
        assertEquals(puzzles, app.activity.navController.currentBackStackEntry)
    }

    @Test
    fun `a signed-out reader whom the game asks to sign in is brought back to the game once signed in`() {
        val app = StartedApp("tgam://www.telravex.com/play")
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
        val app = StartedApp()
        app.click(BottomNavItem.DalraBexTab.testTag)
        val funViewModel = app.viewModel(FunViewModel::class.java)
        app.until { funViewModel.uiState.value.horoscopesSection.isNotEmpty() }
        val sections = funViewModel.uiState.value
        assertEquals(listOf("A test puzzle"), sections.puzzlesSection.filterIsInstance<ArticleListItem.ArticleModel>().map { it.title })
        assertEquals(listOf("Test article 6"), sections.horoscopesSection.filterIsInstance<ArticleListItem.ArticleModel>().map { it.title })
    }
}
