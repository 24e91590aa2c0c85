/*
 * Checks, from a fresh start, how the app handles a search and links. A blank query must give the
 * no-results state without searching. A sub-section's address must open the home screen with that
 * sub-section selected. Pages the app has no screen for open in a web view, and so do same-site
 * links followed from such a page. Other links followed from the page must become intents for the
 * dialer, mail and browser. The started helper drains Robolectric's queue of started activities,
 * so each call returns only what was started since the previous call. That is how the tests check
 * that no outside app was launched.
 */
package com.telravex.android

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.article6.SearchViewModel
import app.di.StartedApp
import app.home.HomeViewModel
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.search.SearchScreenState
import com.telravex.headliner.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStubServer

/** From the app's start: a blank search, a sub-section's link, and the in-app web pages' links. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class HomeJobsTest : AppStubServer() {

    /**
     * The search box is found by its test tag; the lookup runs on each call, so it picks up the
     * node as it is after recomposition.
     */
    private fun StartedApp.searchBox() = nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == "search_box_input" }

    /** The activities the app has asked Android to start since the last call, in their order (Robolectric keeps the newest first). */
    private fun StartedApp.started() = generateSequence { shadowOf(activity).nextStartedActivity }.toList().asReversed()

    @Test
    fun `a blank query searched from the search box shows the no-results screen without a search`() {
        val app = StartedApp()
        app.navigate(Destination.Search.baseRoute)
        // The query is three spaces, blank but not empty.
        app.searchBox().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("   "))
        app.searchBox().config[SemanticsActions.OnImeAction].action!!.invoke()
        app.settle(1)

        val state = app.viewModel(SearchViewModel::class.java).uiState.value!!
        assertEquals(SearchScreenState.Empty, state.searchScreenState)
        // The state is Empty even though the query is kept exactly as typed, spaces included.
        assertEquals("   ", state.currentQuery)
        assertTrue(app.texts().toString(), app.activity.getString(R.string.label_search_no_results_found) in app.texts())
    }

    @Test
    fun `a sub-section's link opens the home screen on that sub-section's front`() {
        val app = StartedApp()
        app.open("https://www.telravex.com/life/horoscopes/")
        assertEquals(Destination.DeepLink.baseRoute, app.route)
        val home = app.viewModel(HomeViewModel::class.java)
        // The test waits until the section's sub-section list marks one entry as selected.
        app.until { home.uiStateLiveData.value?.selectedSection?.subSectionList?.any { it.isSelected } == true }

        val section = home.uiStateLiveData.value!!.selectedSection!!
        assertEquals("Life", section.navName)
        assertEquals(listOf("Horoscopes"), section.subSectionList.filter { it.isSelected }.map { it.navName })
        app.until { "Test article 6" in app.texts() }
    }

    @Test
    fun `a page the app has no screen for opens in the action-bar web view, and so does the election results link on it`() {
        val app = StartedApp()
        app.open("https://www.telravex.com/politics/")
        assertEquals(Destination.DeepLink.baseRoute, app.route)
        assertEquals("https://www.telravex.com/politics/", shadowOf(app.page()).lastLoadedUrl)
        // The current entry is kept so that a new entry pushed by the followed link can be told
        // apart, even though the route stays DeepLink.
        val page = app.activity.navController.currentBackStackEntry

        assertTrue(app.follow("https://www.telravex.com/politics/federal-election/2025-results/"))
        app.until { app.activity.navController.currentBackStackEntry != page }
        assertEquals(Destination.DeepLink.baseRoute, app.route)
        app.until { shadowOf(app.page()).lastLoadedUrl.contains("politics/federal-election/2025-results") }
        // The results link opened inside the app, so no outside activity was started.
        assertTrue(app.started().isEmpty())
    }

    @Test
    fun `a web page's other links go to the dialer, the mail app or the browser, and data links nowhere`() {
        val app = StartedApp()
        app.open("https://www.telravex.com/politics/")
        val page = app.activity.navController.currentBackStackEntry
        // This drains and discards any starts so far, so the later check sees only the followed
        // links.
        app.started()

        // follow must return true for each link, the data link included.
        listOf("tel:5551234", "mailto:desk@news.example", "https://elsewhere.example/page", "https://www.telravex.com/a/b/c/d/",
            "data:text/plain,hello").forEach { assertTrue(it, app.follow(it)) }
        // The data link has no intent in the list, and the same-site address with a deep path goes
        // to the browser. The pairs are compared in the order the links were followed.
        assertEquals(listOf(Intent.ACTION_DIAL to "tel:5551234", Intent.ACTION_SENDTO to "mailto:desk@news.example",
            Intent.ACTION_VIEW to "https://elsewhere.example/page", Intent.ACTION_VIEW to "https://www.telravex.com/a/b/c/d/"),
            app.started().map { it.action to it.dataString })
        // The unchanged back-stack entry shows that none of these links navigated inside the app.
        assertEquals(page, app.activity.navController.currentBackStackEntry)
    }
}
