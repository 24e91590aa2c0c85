package app.session3

import app.environment.AppSettings
import com.telravex.android.domain.environment.AppEnvironment
import kotlinx.coroutines.flow.Flow

/**
 * Implementation class for [EnvironmentController].
 * Delegates all environment handling to [AppSettings].
 */
public class EnvironmentManagerImpl(
    private val environmentManager: AppSettings
) : EnvironmentController {

    /**
     * Every call delegates to AppSettings, which holds all environment state.
     */
    override fun observeEnvironment(): Flow<AppEnvironment> {
        return environmentManager.observeEnvironment()
    }

    override fun reset() {
        environmentManager.resetSettings()
    }

    override fun selectEnvironment(selected: String) {
        // The selected value is stored through setPushTokenValue without validation here.
        environmentManager.setPushTokenValue(value = selected)
    }

    override fun getEnvironment(): AppEnvironment {
        return environmentManager.getEnvironment()
    }

    override suspend fun refreshEnvironment(force: Boolean) {
        // force is forwarded unchanged to updateConsent.
        environmentManager.updateConsent(force = force)
    }

    override fun getEnvironmentName(): String {
        // The name returned is whatever getJsonConfig yields.
        return environmentManager.getJsonConfig()
    }

    override fun restartApp() {
        // Only the cache is cleared here; nothing restarts the process directly.
        environmentManager.clearCache()
    }

    override fun clearSession() {
        environmentManager.clearSession()
    }
}
