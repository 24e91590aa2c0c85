/*
 * Builds AppComponent over the Robolectric context and injects two NewsApplication instances with
 * it. The test checks that a theme written to shared preferences before the graph was built
 * reaches settingUseCase. It also checks that both applications receive the very same
 * settingUseCase and environmentManager objects.
 */
package app.di

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.telravex.android.NewsApplication
import di2.AppContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AndroidKeyStoreForTests

@RunWith(RobolectricTestRunner::class)
class AppComponentTest {

    @Test
    fun injectsTheApplicationWithTheAppsOwnSettingsOnce() {
        // Installed before anything else in the test. The theme is then written with commit(),
        // which writes synchronously, so it is stored before the component is built and the
        // applications are injected.
        AndroidKeyStoreForTests.install()
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.getSharedPreferences("TGAM_setting_preferences", Context.MODE_PRIVATE).edit()
            .putString("theme_mode_state_key", "Dark").commit()
        val component = AppComponent.builder().applicationContextModule(AppContextProvider(context)).build()
        val app = NewsApplication()
        val other = NewsApplication()

        component.injectApplication(app)
        component.injectApplication(other)

        // the theme chosen in the settings, and the built-in remote config's web host until one is downloaded
        assertEquals("Dark", app.settingUseCase.getThemeMode())
        assertEquals("https://www.news.example/", app.environmentManager.getArticlesFinancialUrl())
        // singletons of the graph
        assertSame(app.settingUseCase, other.settingUseCase)
        assertSame(app.environmentManager, other.environmentManager)
    }
}
