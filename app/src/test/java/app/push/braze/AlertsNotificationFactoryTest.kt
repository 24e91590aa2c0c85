/*
 * Turns a hand-built push payload into an alert through AlertsNotificationFactory and checks which
 * payload field feeds each alert field. The Alerts fake returns fixed values and records each
 * saved model; only isAlertsEnabled differs between the tests. The unconfined scope lets the save
 * launched inside createNotification finish before it returns, so the saved list can be read
 * straight away.
 */
package app.push.braze

import android.os.Bundle
import app.alerts2.AlertsUseCase
import com.braze.models.push.BrazeNotificationPayload
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.alerts.AlertsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlertsNotificationFactoryTest {

    /**
     * enabled is fixed for the fake's life, since setAlertsEnabled and updateAlertsEnabled ignore
     * their argument. fetchAlerts hands out a copy of what was saved.
     */
    private class Alerts(private val enabled: Boolean) : AlertsUseCase {
        val saved = mutableListOf<AlertsModel>()
        override fun getRefreshIntervalMinutes() = 15
        override fun isAlertsEnabled() = enabled
        override suspend fun fetchAlerts() = saved.toList()
        override fun setAlertsEnabled(enabled: Boolean) {}
        override suspend fun saveAlert(model: AlertsModel) { saved += model }
        override suspend fun clearAlerts() {}
        override suspend fun deleteAlert(alertId: String) {}
        override fun getAlertLimit() = 10
        override fun updateAlertsEnabled(enabled: Boolean) {}
        override fun getAlertCount() = 0
        override suspend fun getPushTopics() = null
        override fun observeAlerts(isPremium: Boolean, isEndOfSubscription: Boolean): Flow<Result<*>> = emptyFlow()
        override suspend fun openNotification(alertId: String) {}
    }

    private fun payload(): BrazeNotificationPayload {
        // As the first test's checks show, t becomes the headline, a the kicker, uri the storyUrl
        // and ab_li the pushIconImageUrl.
        val notification = Bundle().apply {
            putString("t", "Markets rally")
            putString("a", "BREAKING")
            putString("uri", "https://www.newsapp.example/business/markets-rally/")
            putString("ab_li", "https://img.example/icon.png")
        }
        // These extras feed alert, type and imageUrl, while their headline loses to the
        // notification's t.
        val extras = Bundle().apply {
            putString("alert", "Stocks close higher")
            putString("type", "https://www.newsapp.example/business/")
            putString("headline", "replaced by the notification title")
            putString("appboy_image_url", "https://img.example/story.jpg")
        }
        return BrazeNotificationPayload(notification, extras)
    }

    @Test
    fun `a push is saved as an alert, the notification's own fields winning over the extras`() {
        val alerts = Alerts(enabled = true)

        AlertsNotificationFactory(alerts, CoroutineScope(Dispatchers.Unconfined)).createNotification(payload())

        // single() also proves that exactly one alert was saved for one push.
        val alert = alerts.saved.single()
        assertEquals("Markets rally", alert.headline)
        assertEquals("BREAKING", alert.kicker)
        assertEquals("Stocks close higher", alert.alert)
        assertEquals("https://www.newsapp.example/business/", alert.type)
        assertEquals("https://www.newsapp.example/business/markets-rally/", alert.storyUrl)
        assertEquals("https://img.example/icon.png", alert.pushIconImageUrl)
        assertEquals("https://img.example/story.jpg", alert.imageUrl)
        // no notifId in the payload: a fresh one is given
        assertTrue(alert.alertId.toInt() > 0)
    }

    @Test
    fun `with alerts turned off nothing is shown or saved`() {
        val alerts = Alerts(enabled = false)

        val notification = AlertsNotificationFactory(alerts, CoroutineScope(Dispatchers.Unconfined))
            .createNotification(payload())

        // With alerts off, the factory returns null and no save runs.
        assertNull(notification)
        assertEquals(emptyList<AlertsModel>(), alerts.saved)
    }
}
