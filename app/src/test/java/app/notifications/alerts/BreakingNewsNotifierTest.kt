/*
 * Drives BreakingNewsNotifier under Robolectric with proxy use cases: getAlertLimit stands in for
 * the alert state, and saveAlert records into a shared list. Each call builds a new notifier over
 * the same context, so posted notifications and saved alerts pile up across the two calls. The
 * final checks therefore show what the second call added. The notification manager's shadow shows
 * what was posted and which intent the posted notification would fire.
 */
package app.notifications.alerts

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.alerts2.AlertsUseCase
import app.barchart.BarchartUseCase
import com.telravex.android.HomeActivity
import com.telravex.android.domain.model.alerts.AlertsModel
import com.telravex.android.domain.model.alerts.BreakingNewsPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** A breaking-news push becomes a notification that opens the home activity on its link, while alerts are on. */
@RunWith(RobolectricTestRunner::class)
class BreakingNewsNotifierTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val saved = mutableListOf<AlertsModel>()

    /**
     * Unconfined runs launched coroutines on the calling thread until they first suspend, so any
     * save started inside showBreakingNews has happened by the time it returns. Every other
     * AlertsUseCase call, and every BarchartUseCase call, answers null.
     */
    private fun notifier(alertState: Int) = BreakingNewsNotifier(
        context,
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AlertsUseCase::class.java)) { _, m, args ->
            when (m.name) {
                "getAlertLimit" -> alertState
                "saveAlert" -> { saved += args[0] as AlertsModel; Unit }
                else -> null
            }
        } as AlertsUseCase,
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BarchartUseCase::class.java)) { _, _, _ -> null } as BarchartUseCase,
        CoroutineScope(Dispatchers.Unconfined),
    )

    /**
     * A getter, so each read queries the shadow again and sees notifications posted since the last
     * read.
     */
    private val posted get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun `a push is posted with the home activity on its link, and nothing while alerts are off`() {
        // Granted before either call, so the zero count below comes from the alert state and not
        // from a missing permission.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val link = "https://www.telravex.com/canada/article-test-article-1/"
        notifier(alertState = 0).showBreakingNews(context, BreakingNewsPayload("ABC", "Markets rally", "Stocks up", link), 0)
        assertEquals(0, posted.size)

        notifier(alertState = 1).showBreakingNews(context, BreakingNewsPayload("ABC", "Markets rally", "Stocks up", link), 0)
        assertEquals(1, posted.size)
        val opens = shadowOf(posted[0].contentIntent).savedIntents.last()
        assertEquals(HomeActivity::class.java.name, opens.component?.className)
        assertEquals(link, opens.dataString)
        // Only one id is saved even though both calls used the same payload, because the call with
        // alerts off saved nothing.
        assertEquals(listOf("ABC"), saved.map { it.alertId })
    }
}
