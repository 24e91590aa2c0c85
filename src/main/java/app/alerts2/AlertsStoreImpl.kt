/*
 * Exposes alert operations by forwarding each one to the repository. The suspend calls move onto
 * an injected dispatcher (IO by default), while the plain getters and setters run on the caller's
 * thread. The alert stream first asks the session use case for a token and only then subscribes to
 * the repository's observation, relaying its items.
 */
package app.alerts2

import app.session2.SessionUseCase
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.alerts.AlertsModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Only the suspend members switch to dispatcher, so passing a different one changes where those
 * repository calls run.
 */
class AlertsStoreImpl(
    private val sessionUseCase: SessionUseCase,
    private val repository: AlertsRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AlertsUseCase {
    override fun getRefreshIntervalMinutes(): Int {
        return repository.getRefreshIntervalMinutes()
    }

    override fun isAlertsEnabled(): Boolean {
        return repository.isAlertsEnabled()
    }

    override suspend fun fetchAlerts() = withContext(dispatcher) {
        return@withContext repository.fetchAlerts()
    }

    override fun setAlertsEnabled(enabled: Boolean) {
        repository.setAlertsEnabled(enabled)
    }

    override suspend fun saveAlert(model: AlertsModel) {
        return withContext(dispatcher) {
            repository.saveAlert(model)
        }
    }

    override suspend fun clearAlerts() = withContext(dispatcher) {
        return@withContext repository.clearAlerts()
    }

    override suspend fun deleteAlert(alertId: String) {
        return withContext(dispatcher) {
            repository.deleteAlert(alertId)
        }
    }

    override fun getAlertLimit() = repository.getAlertLimit()

    override fun updateAlertsEnabled(enabled: Boolean) = repository.updateAlertsEnabled(enabled)

    override fun getAlertCount() = repository.getAlertCount()

    override suspend fun getPushTopics() = withContext(dispatcher) { repository.getPushTopics() }

    override suspend fun openNotification(alertId: String) = withContext(dispatcher) { repository.openNotification(alertId) }

    /**
     * The builder body runs once per collector, so every collection fetches the session again. No
     * flowOn is applied, so fetchSession and the repository flow run in the collector's context
     * rather than on dispatcher.
     */
    override fun observeAlerts(isPremium: Boolean, isEndOfSubscription: Boolean): Flow<Result<*>> =
        flow {
            // Session failures are emitted downstream and end the flow without observing alerts
            val token = when (val sessionResult = sessionUseCase.fetchSession()) {
                is Result.Success -> sessionResult.value
                is Result.TgamUnauthorizedFailure -> {
                    emit(sessionResult)
                    null
                }
                else -> {
                    // Any result other than success or the unauthorized failure is replaced by a
                    // bare Result.Failure, so collectors can tell only the unauthorized case
                    // apart.
                    emit(Result.Failure())
                    null
                }
            }

            // Each repository item is re-emitted unchanged, and the flow completes when that
            // stream completes.
            if (token != null) repository.observeAlerts(token, isPremium, isEndOfSubscription).collect { emit(it) }
        }
}
