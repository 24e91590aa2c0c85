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
    override fun observeAbTestEnabled(): Flow<Boolean> {
        return environmentManager.getCalendarRange()
    }

    override fun reset() {
        environmentManager.selectStageEnvironment()
    }

    override fun setTestGroupValue(selected: String) {
        // The selected value is stored through setTestGroupValue without validation here.
        environmentManager.setTestGroupValue(selected)
    }

    override fun getEnvironment(): AppEnvironment {
        return environmentManager.getEnvironment()
    }

    override suspend fun setDebugFlag(force: Boolean) {
        // force is forwarded unchanged to updateConsent.
        environmentManager.updateConsent(force)
    }

    override fun getTestGroupValue(): String {
        // The name returned is whatever getTestGroupValue yields.
        return environmentManager.getTestGroupValue()
    }

    override fun switchToRelease() {
        // The next start reads the production environment; nothing restarts the process here.
        environmentManager.selectReleaseEnvironment()
    }

    override fun switchToDebug() {
        environmentManager.selectDebugEnvironment()
    }
}
