/*
 * Builds SubscriptionViewModel from proxy fakes and renders SubscriptionScreen. The billing fake
 * emits the two plans once, emits no purchase events and records each product id passed to
 * launchPurchase. The test checks that a plan's price is shown and that the buy button stays
 * disabled until a plan card is tapped. After the tap and a click on buy, exactly the monthly
 * plan's id must have been launched.
 */
package subscription.screen

import analytics.AnalyticsTracker
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.LifecycleObserver
import androidx.navigation.NavHostController
import app.article6.SubscriptionViewModel
import app.article6.WatchlistCache
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.subscription.ProductDetailsModel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** The purchase screen lists the store's plans, cheapest first, and buys the chosen one. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Collects the product id from each launchPurchase call, in order.
     */
    private val launched = mutableListOf<String>()
    /**
     * The product id is the first argument and the displayed price the fourth.
     */
    private val plans = listOf(
        ProductDetailsModel("access_annual", "Annual", "", "$99.99", "CAD", "", "", 0),
        ProductDetailsModel("access_monthly", "Monthly", "", "$14.99", "CAD", "", "", 0),
    )

    /**
     * Every call is passed to answer with the method's name and its arguments. Calls without
     * arguments get an empty array, and the default answer is null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> answer(method.name, args ?: emptyArray()) } as T

    private fun viewModel() = SubscriptionViewModel(
        fake(app.session3.AbTestCoordinator::class.java),
        fake(app.alerts2.AlertsUseCase::class.java),
        fake(app.barchart.BarchartUseCase::class.java),
        fake(app.billing.BillingRepository::class.java) { name, args ->
            when (name) {
                "observeProductDetails" -> flowOf(plans)
                "observePurchaseEvents" -> emptyFlow<Any>()
                "observeEntitlements" -> object : LifecycleObserver {}
                "launchPurchase" -> { launched += args[1] as String; Unit }
                else -> Unit
            }
        },
        fake(app.bookmark3.BookmarkUseCase::class.java),
        fake(app.subscription2.SubscriptionUseCase::class.java),
        fake(app.session2.SessionUseCase::class.java) { name, _ ->
            if (name == "getUserSession") UserSessionModel(subscriptionProvider = null, postalCode = null, ssvcs = null, isSubscriber = false, loginProvider = "")
            else emptyFlow<Any>()
        },
        fake(app.prefs.cache.PrefsAccessor::class.java),
        fake(AnalyticsTracker::class.java) { _, _ -> Unit },
        WatchlistCache(),
        fake(app.environment.AppSettings::class.java),
    )

    @Test
    fun aPlanMustBeChosenBeforeItIsBought() {
        // The NavHostController has no graph; the test never navigates.
        compose.setContent { SubscriptionScreen(NavHostController(compose.activity), viewModel()) }
        compose.waitForIdle()
        // The monthly plan's price appears once the product flow has been collected.
        compose.onNodeWithText("$14.99").assertExists()
        // No plan is selected at first, so buying is not yet allowed.
        compose.onNodeWithTag("subscription_buy_btn").assertIsNotEnabled()

        // Each plan card's tag is "subscription_plan_" followed by its product id.
        compose.onNodeWithTag("subscription_plan_access_monthly").performClick()
        compose.onNodeWithTag("subscription_buy_btn").assertIsEnabled().performClick()
        compose.waitForIdle()
        // Exactly one purchase must have been launched, for the plan that was selected.
        assertEquals(listOf("access_monthly"), launched)
    }
}
