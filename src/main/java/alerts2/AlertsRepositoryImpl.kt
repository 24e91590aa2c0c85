/*
 * Implements AlertsRepository by passing each call to one of five collaborators: a local store of
 * AlertsModel records, a preferences store holding the notification flag, two counters and enabled
 * topic keys, the config repository for push topics, a stock data source that registers or
 * unregisters the device push token, and a push subscription API. observeAlerts reads the device
 * token first, then picks register or unregister from isEnabled and relays every result
 * downstream. The counters read back by getAlertLimit and getAlertCount are the same ones written
 * by updateAlertCount and by observeAlerts when forceUpdate is set.
 */
package alerts2

import app.alerts2.AlertsRepository
import app.barchart.remote.StockDataSource
import app.push.braze.PushSubscriptionApi
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.alerts.AlertsModel
import com.telravex.android.domain.model.config.PushTopicModel
import app.repository.ConfigRepository
import data.ads.PreferencesStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import local.AlertsLocalDataSource

class AlertsRepositoryImpl(
    val alertsFramework: PushSubscriptionApi,
    val alertsLocalDataSource: AlertsLocalDataSource,
    val securePreferencesRepository: PreferencesStore,
    val barchartRemoteDataSource: StockDataSource,
    val configFileRepository: ConfigRepository,
) : AlertsRepository {

    // Neither the config nor the preferences hold an interval for the alert lists; they are
    // refreshed every quarter of an hour.
    override fun getRefreshIntervalMinutes(): Int = 15

    override suspend fun clearAlerts() {
        // Deletes one row at a time by alertId from the list read up front, so an empty store does
        // nothing.
        alertsLocalDataSource.getAlerts().forEach { alertsLocalDataSource.deleteAlert(it.alertId) }
    }

    override fun getAlertLimit(): Int {
        // Reads the launch count, which updateAlertCount sets to 1 or -1.
        return securePreferencesRepository.getLaunchCount()
    }

    override fun getAlertCount(): Int {
        // Reads the session count, which observeAlerts sets to 1 or -1 when forceUpdate is true.
        return securePreferencesRepository.getSessionCount()
    }

    override fun isAlertsEnabled(): Boolean {
        return securePreferencesRepository.isNotificationsEnabled()
    }

    /**
     * Returns null when the config holds no topics, and a null key set leaves every topic as
     * loaded. For example, keys ["a"] with topics a and b yields a with isEnabled true and b
     * untouched.
     */
    override suspend fun getPushTopics(): List<PushTopicModel>? {
        val topics = configFileRepository.fetchPushTopicsModel()
        val keys = securePreferencesRepository.getEnabledTopics()
        // Topics whose key is stored in the preferences are marked as checked
        return topics?.map { topic ->
            val push = keys != null && keys.contains(topic.topicKey)
            // Matched topics are copied with isEnabled set rather than changed in place.
            if (push) {
                topic.copy(isEnabled = true)
            } else {
                topic
            }
        }
    }

    override fun setAlertsEnabled(enabled: Boolean) {
        securePreferencesRepository.setNotificationsEnabled(enabled)
    }

    override suspend fun saveAlert(model: AlertsModel) {
        alertsLocalDataSource.saveAlert(model)
    }

    override suspend fun fetchAlerts(): List<AlertsModel> {
        return alertsLocalDataSource.getAlerts()
    }

    override suspend fun openNotification(alertId: String) {
        alertsLocalDataSource.markRead(alertId)
    }

    override suspend fun deleteAlert(alertId: String) {
        alertsLocalDataSource.deleteAlert(alertId)
    }

    override fun observeAlerts(
        jwt: String,
        isEnabled: Boolean,
        forceUpdate: Boolean
    ): Flow<Result<*>> = flow {
        // The token is fetched once, before the branch, so register and unregister both use the
        // same token and jwt.
        val deviceToken = alertsFramework.getPushToken()
        if (isEnabled) {
            barchartRemoteDataSource.registerPushToken(deviceToken, jwt).collect { result ->
                if (forceUpdate) {
                    // This write runs for every collected result, not once, and before emit, so a
                    // collector already sees the stored value.
                    securePreferencesRepository.setSessionCount(1)
                }
                emit(result)
            }
        } else {
            barchartRemoteDataSource.unregisterPushToken(deviceToken, jwt).collect { result ->
                if (forceUpdate) {
                    securePreferencesRepository.setSessionCount(-1)
                }
                emit(result)
            }
        }
    }

    override fun updateAlertsEnabled(enabled: Boolean) {
        // The Boolean returned by updateAlertCount is dropped here.
        updateAlertCount(enabled)
    }

    /**
     * The launch count is written before subscribing or unsubscribing, whatever that call returns,
     * and the return value is the push API's result.
     */
    fun updateAlertCount(isIncrement: Boolean): Boolean {
        return if (isIncrement) {
            securePreferencesRepository.setLaunchCount(1)
            alertsFramework.subscribe()
        } else {
            securePreferencesRepository.setLaunchCount(-1)
            alertsFramework.unsubscribe()
        }
    }
}
