/*
 * Delivers FCM data messages to a TgamFCM service built by Robolectric, and checks which of its
 * two notification handlers each message reaches. Both handlers are replaced with recorders, so
 * nothing is posted to the system.
 */
package com.telravex.android.ui.notifications

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.telravex.android.domain.model.alerts.BreakingNewsPayload
import com.telravex.android.domain.model.alerts.StockAlertsPayload
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TgamFCMTest {

    private val news = mutableListOf<BreakingNewsPayload>()
    private val stocks = mutableListOf<StockAlertsPayload>()

    /**
     * The handler fields are set after create(), so they override whatever the service set up for
     * itself.
     */
    private fun service() = Robolectric.buildService(TgamFCM::class.java).create().get().apply {
        breakingNewsNotifications = object : BreakingNewsHandler {
            override fun showBreakingNews(context: Context, payload: BreakingNewsPayload, defaultLogoId: Int) { news += payload }
        }
        stockAlertNotifications = object : StockAlertsHandler {
            override fun showStockAlert(context: Context, alertsPayload: StockAlertsPayload, defaultLogoId: Int) { stocks += alertsPayload }
        }
    }

    /**
     * Only the data map matters; the sender id is arbitrary.
     */
    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage.Builder("sender@fcm").setData(mapOf(*data)).build()

    @Test
    fun `a Braze push is posted as breaking news, a push with an alert as a stock alert, others not at all`() {
        val fcm = service()
        // "_ab" marks a Braze push. Its title comes from "t", and the id comes from contentID
        // inside the "extra" JSON.
        fcm.onMessageReceived(message("_ab" to "true", "t" to "Markets rally", "a" to "Stocks up", "uri" to "https://www.newsapp.example/a/",
            "extra" to """{"contentID":"ABC123"}"""))
        // The presence of an "alert" key routes the message to the stock-alert handler.
        fcm.onMessageReceived(message("t" to "XYZ", "b" to "XYZ crossed 10", "alert" to "{}", "news" to "{}", "trigger" to "{}"))
        // A message with only a title reaches neither handler.
        fcm.onMessageReceived(message("t" to "nothing to post"))

        assertEquals(listOf("ABC123"), news.map { it.id })
        assertEquals("Markets rally", news[0].t)
        assertEquals(1, stocks.size)
    }
}
