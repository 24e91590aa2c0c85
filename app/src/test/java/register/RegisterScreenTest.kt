/*
 * Builds RegisterViewModel with a real RegisterUseCaseImpl over AccountStub's Retrofit and
 * session; every other dependency is a proxy fake. RegisterScreen is hosted in a NavHost whose
 * confirm-email route only shows the text "confirm". The test types an email and a password and
 * presses create. It passes once that text appears, which can only happen after the view model has
 * navigated.
 */
package register

import analytics.AnalyticsTracker
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.article6.AccountStub
import app.article6.AccountStub.Companion.fake
import app.article6.RegisterViewModel
import com.telravex.android.data.service.register.RegisterService
import com.telravex.android.ui.navigation.Destination
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.telravex.android.data.mapper.register.RegisterResponseMapperImpl
import registerusecase.RegisterUseCaseImpl

/** The register form creates the account on the stub server and opens the confirm-email screen. */
@RunWith(RobolectricTestRunner::class)
class RegisterScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * Supplies the Retrofit instance and session used below, and is closed after each test.
     */
    private val account = AccountStub()

    @After
    fun stop() = account.close()

    @Test
    fun `a filled form creates the account and asks to confirm the email`() {
        // The alerts, barchart and bookmark fakes answer every call with 0, and analytics answers
        // with Unit. AppSettings answers false for any method whose name starts with "is" and an
        // empty string otherwise.
        val viewModel = RegisterViewModel(
            fake(app.session3.AbTestCoordinator::class.java),
            fake(app.alerts2.AlertsUseCase::class.java) { _, _ -> 0 },
            fake(app.barchart.BarchartUseCase::class.java) { _, _ -> 0 },
            fake(app.bookmark3.BookmarkUseCase::class.java) { _, _ -> 0 },
            RegisterUseCaseImpl(account.retrofit.create(RegisterService::class.java), RegisterResponseMapperImpl()),
            account.session,
            fake(app.subscription2.SubscriptionUseCase::class.java),
            fake(AnalyticsTracker::class.java) { _, _ -> Unit },
            fake(app.environment.AppSettings::class.java) { name, _ -> if (name.startsWith("is")) false else "" }
        )
        compose.setContent {
            val nav = rememberNavController()
            // The graph holds only these two routes, so any navigation from the form must lead to
            // the confirm screen.
            NavHost(nav, startDestination = Destination.RegisterFormScreen.baseRoute, route = "root") {
                composable(Destination.RegisterFormScreen.baseRoute) { RegisterScreen(nav, viewModel) }
                composable(Destination.RegisterConfirmEmailScreen.baseRoute) { Text("confirm") }
            }
        }
        compose.onNodeWithTag("register_email_input").performTextInput("reader@example.com")
        compose.onNodeWithTag("register_password_input").performTextInput("Tr0ub4dor&3")
        // The OnClick semantics action runs the button's click handler directly, without a touch
        // gesture.
        compose.onNodeWithTag("register_create_account_btn").performSemanticsAction(SemanticsActions.OnClick)
        // waitUntil throws after 30 seconds. The failure is rethrown with the view model's current
        // UI state so that the cause can be seen.
        runCatching { compose.waitUntil(30_000) { compose.onAllNodesWithText("confirm").fetchSemanticsNodes().isNotEmpty() } }
            .onFailure { throw AssertionError("state: ${viewModel.uiStateView.value}", it) }
    }
}
