/*
 * Composes DeleteAccountScreen with a view model whose AppSettings answers only
 * getDeleteAccountUrl. The test checks through Robolectric's record of started activities that the
 * screen opens that URL exactly once.
 */
package deleteaccount

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.NavHostController
import app.article6.DeleteAccountViewModel
import app.environment.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class DeleteAccountScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Every other AppSettings method returns null.
     */
    private val settings = Proxy.newProxyInstance(AppSettings::class.java.classLoader, arrayOf(AppSettings::class.java)) { _, method, _ ->
        if (method.name == "getDeleteAccountUrl") "https://www.newsapp.example/account/delete" else null
    } as AppSettings

    @Test
    fun theScreenOpensTheAccountPageOfTheConfiguredOriginOnce() {
        compose.setContent {
            // A bare NavHostController over the test activity; the test does not navigate.
            DeleteAccountScreen(navController = NavHostController(compose.activity), viewModel = DeleteAccountViewModel(settings))
        }
        compose.waitForIdle()
        // nextStartedActivity... removes the recorded launch, so the second read only sees a new
        // one.
        val started = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals("https://www.newsapp.example/account/delete", started.intent.data.toString())
        // A further idle pass and recomposition must not start the page again.
        compose.waitForIdle()
        assertEquals(null, shadowOf(compose.activity).nextStartedActivityForResult)
    }
}
