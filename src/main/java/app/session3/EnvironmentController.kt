package app.session3

import com.telravex.android.domain.environment.AppEnvironment
import kotlinx.coroutines.flow.Flow

/**
 * The developer settings of the environment: which environment the next start uses, the test
 * group, and the debug flag.
 */
interface EnvironmentController {
    fun observeAbTestEnabled(): Flow<Boolean>
    fun reset()
    fun setTestGroupValue(selected: String)
    fun getEnvironment(): AppEnvironment
    suspend fun setDebugFlag(force: Boolean)
    fun getTestGroupValue(): String
    fun switchToRelease()
    fun switchToDebug()
}
