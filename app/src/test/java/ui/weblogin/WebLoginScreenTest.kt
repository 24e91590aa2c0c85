/*
 * Builds WebLoginViewModel from interface proxies that answer by method name, with a
 * non-subscriber session and a login URL from getLoginUrl. It renders WebLoginScreen in a
 * ComponentActivity and reads the activity starts that Robolectric's shadow recorded. The first
 * start must carry the login URL as its data. After another idle there must be no further start,
 * so recomposition does not launch the page again.
 */
package ui.weblogin

import analytics.AnalyticsTracker
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.NavHostController
import app.article6.WebLoginViewModel
import com.telravex.android.domain.model.session.UserSessionModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** The login route opens the hosted login page of the configured site in a custom tab. */
@RunWith(RobolectricTestRunner::class)
class WebLoginScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * The proxy is built for the given interface, so the unchecked cast to T holds.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> fake(type: Class<T>, answer: (String) -> Any? = { null }): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) } as T

    @Test
    fun theHostedLoginOpensOnce() {
        val viewModel = WebLoginViewModel(
            fake(app.session3.AbTestCoordinator::class.java),
            fake(app.alerts2.AlertsUseCase::class.java),
            fake(app.billing.BillingRepository::class.java),
            fake(app.bookmark3.BookmarkUseCase::class.java),
            fake(app.barchart.BarchartUseCase::class.java),
            fake(app.session2.SessionUseCase::class.java) {
                // A session with isSubscriber false and an empty login provider.
                UserSessionModel(subscriptionProvider = null, postalCode = null, ssvcs = null, isSubscriber = false, loginProvider = "")
            },
            fake(app.subscription2.SubscriptionUseCase::class.java),
            fake(AnalyticsTracker::class.java) { Unit },
            fake(app.environment.AppSettings::class.java) { if (it == "getLoginUrl") "https://login.news.example/authorize" else "" },
        )
        // Composing the screen alone is enough to start the login page. No click is performed.
        compose.setContent { WebLoginScreen(NavHostController(compose.activity), viewModel) }
        compose.waitForIdle()
        // nextStartedActivityForResult removes and returns the oldest recorded start, so the later
        // read sees only starts made after this one. It also means the page must be started for a
        // result.
        val started = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals("https://login.news.example/authorize", started.intent.data.toString())
        compose.waitForIdle()
        // Null here means the second idle started nothing more.
        assertEquals(null, shadowOf(compose.activity).nextStartedActivityForResult)
    }
}
