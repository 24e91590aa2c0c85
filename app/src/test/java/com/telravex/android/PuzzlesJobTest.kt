package com.telravex.android

import android.webkit.WebView
import app.article6.PuzzlesViewModel
import app.viewmodel.dalrabex.FunViewModel
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.ui.navigation.BottomNavItem
import com.telravex.android.ui.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Assert.assertTrue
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

/** The puzzles from the app's start: the Puzzles tab and its games, the For You tab's fun block. */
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
