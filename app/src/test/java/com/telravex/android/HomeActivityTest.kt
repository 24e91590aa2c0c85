/*
 * Starts the app over the stub server and checks where it lands: the home feed on a plain start, a
 * screen per incoming link, and a screen per bottom-bar tab.
 */
package com.telravex.android

import app.di.StartedApp
import com.telravex.android.ui.navigation.BottomNavItem
import com.telravex.android.ui.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppStubServer

/** The app's start: the launcher activity over the stub server, its links and its bottom bar. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class HomeActivityTest : AppStubServer() {

    @Test
    fun `the home feed shows the served front's articles`() {
        val app = StartedApp()
        assertEquals(Destination.HomeNews.route(), app.route)
        // Served articles are recognised by their title prefix.
        app.until { app.texts().any { it.startsWith("Test article") } }
    }

    @Test
    fun `a link opens its screen`() {
        // Each link gets its own freshly started app, so each route reflects only that link; the
        // two links use different schemes and hosts.
        assertEquals(Destination.Puzzles.baseRoute, StartedApp("tgam://www.telravex.com/play").route)
        assertEquals(Destination.RegisterAccountTypeScreen.baseRoute, StartedApp("newsapp://news.example/register").route)
    }

    @Test
    fun `a tab of the bottom bar opens its screen`() {
        val app = StartedApp()
        // the tab's clickable box holds the icon
        app.click(BottomNavItem.PuzzlesTab.testTag)
        assertEquals(Destination.Puzzles.baseRoute, app.route)
    }
}
