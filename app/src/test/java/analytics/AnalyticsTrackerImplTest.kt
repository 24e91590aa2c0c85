/*
 * Builds the analytics tracker through the app's dependency component and checks that a page event
 * with a relative path goes out as a single section view. Its host and page URL must use the host
 * of the tracker's own base URL.
 */
package analytics

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.analytics5.AmpliProvider
import app.di.AppComponent
import com.telravex.android.domain.environment.AppEnvironment
import di2.AppContextProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AndroidKeyStoreForTests

@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerImplTest {

    @Test
    fun `a page path is sent to the analytics tracker as a url on the app's web host`() {
        // The test key store is installed first, before the tracker is set up and the component is
        // built.
        AndroidKeyStoreForTests.install()
        val context = ApplicationProvider.getApplicationContext<Context>()
        app.analytics3.AnalyticsTracker.init(context, AppEnvironment.StageEnvironment, "https://www.newsapp.example/")
        // Flushing right after init means the pending list read below holds only the event this
        // test queues.
        app.analytics3.AnalyticsTracker.flush()
        val tracker = AppComponent.builder().applicationContextModule(AppContextProvider(context)).build()
            .analyticsTracker()
        // The expected host is taken from the tracker itself rather than fixed, so the check holds
        // for whatever base URL the environment gives.
        val webHost = Uri.parse((tracker as AnalyticsTrackerImpl).getBaseUrl()).host

        runBlocking { tracker.trackPageEvent("World", "World", "/world/europe/", null, "section") }
        // Delivery goes through the main looper, so it is run idle before the pending events are
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val sent = AmpliProvider.getInstance().pendingEvents
        assertEquals(listOf("section_view"), sent.map { it.eventName })
        assertEquals(webHost, sent[0].properties["host name"])
        assertEquals("https://$webHost/world/europe/", sent[0].properties["page url"])
    }
}
