package com.telravex.android

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.alerts.AlertsSettingsViewModel
import app.alerts.ArticlesAlertsViewModel
import app.alerts.StockAlertDetailViewModel
import app.article6.ArticleViewModel
import app.company.CompanyPageViewModel
import app.di.StartedApp
import com.google.firebase.messaging.RemoteMessage
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.notifications.BrazeBroadcastReceiver
import com.telravex.android.ui.notifications.TgamFCM
import com.telravex.android.ui.state.ArticleUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStubServer

/**
 * Alerts from the start: the push-permission onboarding at a fresh install; a breaking-news push and a stock-alert
 * push through the app's push service, each posted, listed or looked up, and opened on its screen; the alert settings
 * that turn the stock alerts on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class AlertsJobTest : AppStubServer() {

    /** A push as Firebase hands it to the app's push service (which the application's graph injects). */
    private fun StartedApp.push(vararg data: Pair<String, String>) {
        // the reader allowed the app's notifications
        shadowOf(app as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Robolectric.buildService(TgamFCM::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("sender@fcm").setData(mapOf(*data)).build())
    }

    private fun StartedApp.notifications() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** What tapping the notification hands the home activity: the last intent of its stack. */
    private fun StartedApp.tap(notification: android.app.Notification): Intent =
        shadowOf(notification.contentIntent).savedIntents.last()

    @Test
    fun `a breaking-news push is posted and listed on the Alerts tab, and opening it opens its link and marks it read, one without a link opens the app`() {
        val app = StartedApp()
        val link = "https://www.telravex.com/canada/article-test-article-1/"
        // the settings show breaking news on until it is set; the reader turns it off and on again, which sets it
        app.navigate(Destination.AlertsSettings.baseRoute)
        val settings = app.viewModel(AlertsSettingsViewModel::class.java)
        app.until { settings.observeUiState().value?.breakingNewsActive == true }
        settings.toggleBreakingNewsAlerts()
        app.until { settings.observeUiState().value?.breakingNewsActive == false }
        settings.toggleBreakingNewsAlerts()
        app.until { settings.observeUiState().value?.breakingNewsActive == true }
        app.push("_ab" to "true", "t" to "Roads reopen", "a" to "Test article 1", "uri" to link, "extra" to """{"contentID":"TEST0001"}""")
        app.until { app.notifications().isNotEmpty() }
        val notification = app.notifications().single()
        assertEquals("Roads reopen", notification.extras.getString("android.title"))

        app.navigate(Destination.Alerts.baseRoute)
        val alerts = app.viewModel(ArticlesAlertsViewModel::class.java)
        alerts.loadAlerts()
        app.until { alerts.getUiStateLiveData().value?.alertsList?.map { it.alertId } == listOf("TEST0001") }

        val opened = app.tap(notification)
        assertEquals(link, opened.dataString)
        app.open(opened)
        // the article's deep link: the article screen shows the link's page (the public host's copy is not served here)
        assertEquals(Destination.DeepLink.baseRoute, app.route)
        val article = app.viewModel(ArticleViewModel::class.java)
        app.untilHeld { (article.uiStateLive.value as? ArticleUiState.WebViewUrl)?.url?.startsWith("$link?") == true }
        // Braze tells the app which alert was opened: by its notification id, else by the "uri" extra; one naming neither opens nothing
        val receiver = BrazeBroadcastReceiver()
        receiver.onReceive(app.app, Intent("com.braze.push.intent.NOTIFICATION_OPENED").putExtra("extra", Bundle()))
        receiver.onReceive(app.app, Intent("com.braze.push.intent.NOTIFICATION_OPENED").putExtra("uri", "TEST0001"))
        app.navigate(Destination.Alerts.baseRoute)
        val listed = app.viewModel(ArticlesAlertsViewModel::class.java)
        app.until { listed.loadAlerts(); listed.getUiStateLiveData().value?.alertsList?.singleOrNull()?.isRead == true }
        // a push that names no link opens the app as it is
        app.push("_ab" to "true", "t" to "Storm warning", "a" to "Test", "extra" to """{"contentID":"TEST0002"}""")
        app.until { app.notifications().size == 2 }
        app.open(app.tap(app.notifications().single { it.extras.getString("android.title") == "Storm warning" }))
        assertEquals(Destination.Alerts.baseRoute, app.route)
    }

    @Test
    fun `with stock alerts turned on in the settings, a price alert's push links its company page`() {
        val app = StartedApp()
        app.signIn("reader")
        app.navigate(Destination.AlertsSettings.baseRoute)
        val settings = app.viewModel(AlertsSettingsViewModel::class.java)
        app.until { settings.observeUiState().value != null }
        assertEquals(false, settings.observeUiState().value!!.stockAlertsActive)
        settings.toggleStockAlerts()
        app.until { settings.observeUiState().value!!.stockAlertsActive }

        val detail = app.graphViewModel(StockAlertDetailViewModel::class.java)
        detail.setStockSymbols("TSTC-T", "TSTC.TO", "Test company")
        app.until { detail.state.value!!.providersWasLoaded }
        detail.createPriceAlert("60")
        app.until { detail.state.value!!.alertsList.isNotEmpty() }
        val alertId = detail.state.value!!.alertsList.single().alertId

        app.push("t" to "TSTC-T", "b" to "Test company rose past 60", "alert" to """{"id":"$alertId"}""", "trigger" to "{}")
        app.until { app.notifications().isNotEmpty() }
        val opened = app.tap(app.notifications().single())
        assertEquals("https://news.example/push/TSTC-T/TSTC.TO", opened.dataString)
        // HomeActivity takes it to the deep-link destination, whose push bundle shows the company page
        app.open(opened)
        assertEquals(Destination.DeepLink.baseRoute, app.route)
        val company = app.viewModel(CompanyPageViewModel::class.java)
        app.until { company.getPageStateLiveData().value?.company != null }
        assertEquals(52.1, company.getPageStateLiveData().value!!.lastPrice, 0.0)
    }

    /** A finger's tap on the text, for buttons that take touches rather than clicks. */
    private fun StartedApp.tap(text: String) {
        val at = nodes().first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.boundsInWindow.center
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            MotionEvent.obtain(time, time, action, at.x, at.y, 0).apply { activity.window.decorView.dispatchTouchEvent(this) }.recycle()
        }
        settle(1)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone as tall as the welcome screen's layout, whose button takes touches only
    fun `at a fresh install the onboarding asks about alerts, and a reader who declines gets no breaking-news pushes`() {
        val app = StartedApp(firstRun = true)
        app.until { "Get started" in app.texts() }
        app.tap("Get started")
        app.until { "Stay informed" in app.texts() }
        app.click("Next")
        app.until { "Turn on alerts?" in app.texts() }
        app.click("NO THANKS")
        app.until { "Turn on alerts?" !in app.texts() && "Stay informed" !in app.texts() }
        assertTrue(app.app.environmentManager.getOnboardingState().isOnboardingScreenSeen)

        app.push("_ab" to "true", "t" to "Roads reopen", "a" to "Test article 1", "uri" to "https://www.telravex.com/canada/article-test-article-1/")
        app.settle(2)
        assertEquals(0, app.notifications().size)
    }
}
