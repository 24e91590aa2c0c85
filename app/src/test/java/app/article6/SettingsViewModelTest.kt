/*
 * Each call to viewModel() builds a SettingsViewModel over a new CachedSettingsStore,
 * FontSizeSettingsRepository and PreferencesSettingsStore chain. Each chain reads the same
 * shared-preferences file, so a later model sees what an earlier one stored. The session is
 * AccountStub's, and every other dependency is an AccountStub.fake proxy. viewModel() returns only
 * after the state shows the Anonymous tier. The theme test writes through one model and reads back
 * through the next two, and the logout test signs in through loginFlow before building its model.
 */
package app.article6

import analytics.AnalyticsTracker
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.article6.AccountStub.Companion.fake
import app.prefs.cache.CachedSettingsStore
import app.prefs.storage.PreferencesSettingsStore
import app.settings2.FontSizeSettingsRepository
import com.telravex.android.domain.environment.AppEnvironment
import com.telravex.android.domain.model.config.ConfigMode
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.LogoutState
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings screen's display settings kept on the device, and logout against the stub server. */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {
    private val account = AccountStub()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun stop() = account.close()

    // A new ViewModel over a new settings store, as after a restart: it reads what the file holds.
    private fun viewModel() = SettingsViewModel(
        fake(app.session3.EnvironmentController::class.java) { name, _ ->
            when (name) {
                "getEnvironment" -> AppEnvironment.ReleaseEnvironment
                "getTestGroupValue" -> "sophi"
                else -> Unit
            }
        },
        fake(app.environment.AppSettings::class.java) { name, _ -> if (name == "getConfigMode") ConfigMode.NORMAL else Unit },
        fake(app.bookmark3.BookmarkUseCase::class.java),
        account.session,
        CachedSettingsStore(FontSizeSettingsRepository(PreferencesSettingsStore(context,
            context.getSharedPreferences("TGAM_setting_preferences", Context.MODE_PRIVATE)))),
        fake(app.subscription2.SubscriptionUseCase::class.java),
        fake(app.paywall.PaywallUseCase::class.java),
        WatchlistCache(),
        fake(app.alerts2.AlertsUseCase::class.java),
        fake(AnalyticsTracker::class.java) { _, _ -> Unit },
        fake(app.session3.AbTestCoordinator::class.java) { _, _ -> emptyFlow<Any>() },
        fake(bririra.BririRaRepository::class.java),
        fake(article.ArticleFetcher::class.java),
    ).also { account.waitFor { it.getUiState().value!!.userTier == UserTier.Anonymous } }

    /**
     * The value is asserted non-null; viewModel() has already waited for a state to appear.
     */
    private fun SettingsViewModel.state() = getUiState().value!!

    @Test
    fun themeFontSizeAndSystemFontAreStoredAndReadBack() {
        val first = viewModel()
        assertEquals("System", first.state().selectedTheme)
        // A new store starts with the "System" theme and the system font size on.
        assertTrue(first.state().isSystemFontSizeEnable)
        first.setTheme("Dark")
        // Turning compact mode off is what the second model reads back as the system font size
        // being off.
        first.setCompactMode(false)
        first.updateFontScale(1.3f, true)
        // a size only dragged to is shown, not kept
        first.updateFontScale(1.6f, false)
        shadowOf(Looper.getMainLooper()).idle()
        // The dragged size 1.6 is shown at once, while 1.3 from the committed call is the stored
        // one.
        assertEquals(1.6f, first.state().preferredFontSizeFactor)

        val second = viewModel()
        second.reloadSettings()
        // reloadSettings reads asynchronously, so the test waits for the stored theme to appear.
        account.waitFor { second.state().selectedTheme == "Dark" }
        assertEquals(1.3f, second.state().preferredFontSizeFactor)
        assertFalse(second.state().isSystemFontSizeEnable)

        // with the system font size on, the stored size gives way to 1
        second.setCompactMode(true)
        second.setTheme("Sepia")
        val third = viewModel()
        third.reloadSettings()
        account.waitFor { third.state().selectedTheme == "Dark" }
        // setCompactMode(true) was stored, so the third model reads the system font size as on.
        assertTrue(third.state().isSystemFontSizeEnable)
        assertEquals(1f, third.state().preferredFontSizeFactor)
    }

    @Test
    fun logoutEndsTheSessionOnTheServiceAndForgetsIt() {
        // first() waits for the first emission, so the reader is signed in on the service before
        // the model is built.
        runBlocking { account.session.loginFlow("code-1", null, "", "", "").first() }
        val settings = viewModel()
        // viewModel() has already waited for Anonymous, so here the test waits for the signed-in
        // tier to arrive.
        account.waitFor { settings.state().userTier != UserTier.Anonymous }
        val shown = mutableListOf<LogoutState>()
        // Every emitted logoutState is recorded, so a LogoutSuccessful that is later replaced is
        // still seen.
        settings.getUiState().observeForever { shown += it.logoutState }
        settings.logout()
        account.waitFor { LogoutState.LogoutSuccessful in shown && settings.state().userTier == UserTier.Anonymous }
        // The session is read directly from the store to show the sign-out, not only the screen
        // state.
        assertEquals(UserTier.Anonymous, runBlocking { account.session.getUserSession() }.userTier)

        // a second logout has no session left on the service
        settings.logout()
        account.waitFor { LogoutState.LogoutError in shown }
        // A failed logout must also clear the loading flag.
        assertFalse(settings.state().isLoading)
    }
}
