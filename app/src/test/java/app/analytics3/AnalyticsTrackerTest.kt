/*
 * Checks what the static AnalyticsTracker places among AmpliProvider's pending events. setUp
 * initializes it for the stage environment and flushes it before each test, so each test sees only
 * its own events. Page views go through AnalyticsEventAdapter and arrive only after the main
 * looper runs, while link events are dispatched directly and checked at once.
 */
package app.analytics3

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.analytics.bridge.AnalyticsEventAdapter
import app.analytics5.AmpliProvider
import com.telravex.android.domain.environment.AppEnvironment
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.event.LinkEventType
import com.telravex.android.domain.model.event.PageData
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerTest {

    /**
     * A getter, so each read sees the current pending list rather than one captured earlier.
     */
    private val sent get() = AmpliProvider.getInstance().pendingEvents

    @Before
    fun setUp() {
        AnalyticsTracker.init(ApplicationProvider.getApplicationContext(), AppEnvironment.StageEnvironment, "https://www.newsapp.example/")
        AnalyticsTracker.flush()
    }

    private fun pageView(title: String, url: String) =
        Event.PageViewEvent(null, url, title, "section", PageData(null, "", title))

    @Test
    fun `page views go out as homepage or section views, with the page before as referrer`() {
        val adapter = AnalyticsEventAdapter(AnalyticsTracker)
        // The homepage view goes first so the section view can take it as referrer; the expected
        // referrer host is the host of that first URL.
        adapter.onEvent(pageView("Home", "https://www.newsapp.example/"))
        adapter.onEvent(pageView("World", "https://www.newsapp.example/world/europe/"))
        assertEquals(0, sent.size) // posted to the main thread, not sent in place
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("homepage_view", "section_view"), sent.map { it.eventName })
        val section = sent[1].properties
        // The stage environment is expected as "stg", and the path world/europe splits into
        // section "world" and first subsection "europe".
        assertEquals("stg", section["environment"])
        assertEquals("world", section["section"])
        assertEquals("europe", section["subsection 1"])
        assertEquals("www.newsapp.example", section["referrer host"])
    }

    @Test
    fun `only link clicks are sent, with the click feature lowercased`() {
        val click = ClickData("Top Stories", "https://www.newsapp.example/a/", "42", "Read", "card", "wide")
        // The impression event is expected to be dropped, so only the click is sent.
        AnalyticsTracker.dispatchEvent(Event.LinkEvent(null, 1, 5, LinkEventType.LinkImpressionEvent, click))
        AnalyticsTracker.dispatchEvent(Event.LinkEvent(null, 1, 5, LinkEventType.LinkClickEvent, click))

        assertEquals(1, sent.size)
        // The feature "Top Stories" arrives lowercased, while the article id passes as is.
        assertEquals("top stories", sent[0].properties["click feature"])
        assertEquals("42", sent[0].properties["click article id"])
    }
}
