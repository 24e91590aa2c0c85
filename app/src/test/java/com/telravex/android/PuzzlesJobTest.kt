package com.telravex.android

import app.article6.PuzzlesViewModel
import app.di.StartedApp
import app.viewmodel.dalrabex.FunViewModel
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.ui.navigation.BottomNavItem
import com.telravex.android.ui.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStubServer

/** The puzzles from the app's start: the Puzzles tab and its games, the For You tab's fun block. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class PuzzlesJobTest : AppStubServer() {

    @Test
    fun `a signed-out reader's game opens in the action-bar web view and its card is kept for after sign-in`() {
        val app = StartedApp()
        app.click(BottomNavItem.PuzzlesTab.testTag)
        app.until { "Test crossword" in app.texts() }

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
