/*
 * Checks under Robolectric how IntentLauncher hands things to other apps: share sends the link as
 * text inside a chooser started from the application context, and dial starts nothing when no
 * activity can take the phone link.
 */
package app.util2

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntentLauncherTest {

    @Test
    fun shareOffersTheLinkAsTextThroughTheChooser() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        IntentLauncher.share(app, "https://www.newsapp.example/a/")
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://www.newsapp.example/a/", send.getStringExtra(Intent.EXTRA_TEXT))
        // An application context has no task of its own, so the chooser has to carry
        // FLAG_ACTIVITY_NEW_TASK; masking with and picks out that one bit from whatever other
        // flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, chooser.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun aPhoneLinkWithoutADialerDoesNothing() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // With checkActivities on, Robolectric throws for an intent that no registered activity
        // resolves, so dial returning quietly with nothing started shows it handled the missing
        // dialer.
        shadowOf(app).checkActivities(true)
        IntentLauncher.dial(app, "tel:5551234567")
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
