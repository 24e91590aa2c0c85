/*
 * Checks two tracking-plan events. Each must give its event name and a property map that keeps
 * only the values passed as set.
 */
package app.analytics5

import org.junit.Assert.assertEquals
import org.junit.Test

class TrackingPlanEventsTest {

    @Test
    fun `identify sends the identify event with only the values that are set`() {
        val event = IdentifyEvent("subscriber", appBookmarks = 3, newVisitor = false)

        assertEquals("\$identify", event.eventName)
        // toList keeps the map's order, so the order of the three pairs is checked too.
        assertEquals(
            listOf("account type" to "subscriber", "app bookmarks" to 3, "new visitor" to false),
            event.properties.toList()
        )
    }

    @Test
    fun `a login keeps its provider and page fields and leaves out the unset ones`() {
        // There are twelve non-null arguments, two of them empty strings, then sixteen nulls. The
        // expected size of 12 therefore shows that empty strings are kept and nulls are dropped.
        val event = AccountLoginEvent(
            "in-house", "app", "https://www.newsapp.example/login/", "prod", "www.newsapp.example", "login",
            "/login/", "app://www.newsapp.example/login/", "", "", "account", "login", null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null
        )

        assertEquals("account_login", event.eventName)
        assertEquals("login", event.properties["account action"])
        assertEquals("in-house", event.properties["account login provider"])
        assertEquals("account", event.properties["section"])
        assertEquals(12, event.properties.size)
    }
}
