package com.telravex.android

import app.di.StartedApp
import com.telravex.android.ui.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppStubServer

/** Newsletters from the start: the DalraBex tab's Newsletters section, the newsletter links. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class NewslettersJobTest : AppStubServer() {

    @Test
    fun `a reader signs up for a newsletter in the DalraBex tab's Newsletters section and unsubscribes there`() {
        val app = StartedApp()
        app.signIn("letters-reader")
        app.navigate(Destination.DalraBex.baseRoute)
        app.until { "NEWSLETTERS" in app.texts() }
        app.click("NEWSLETTERS")
        app.until { "The day's test news each morning." in app.texts() }
        // the free newsletter offers its sign-up, the subscribers' one asks a reader who is no subscriber to subscribe
        assertEquals(listOf("SIGN UP", "SUBSCRIBE"), app.texts().filter { it in setOf("SIGN UP", "SUBSCRIBE", "UNSUBSCRIBE") })
        app.click("SIGN UP")
        app.until { "UNSUBSCRIBE" in app.texts() }
        app.click("UNSUBSCRIBE")
        app.until { "SIGN UP" in app.texts() && "UNSUBSCRIBE" !in app.texts() }
    }

    @Test
    fun `the newsletter sign-up link opens the Newsletters section, where an anonymous reader is asked for an account`() {
        val app = StartedApp("https://www.telravex.com/newsletters/signup/#morning")
        assertEquals(Destination.DalraBex.baseRoute, app.route)
        app.until { "The day's test news each morning." in app.texts() }
        app.click("SIGN UP")
        app.until { "Sign up for our newsletters by creating an account." in app.texts() }
    }
}
