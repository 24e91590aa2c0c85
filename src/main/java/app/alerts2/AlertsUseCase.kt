package app.alerts2

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.alerts.AlertsModel
import com.telravex.android.domain.model.config.PushTopicModel
import kotlinx.coroutines.flow.Flow

interface AlertsUseCase {
    fun getRefreshIntervalMinutes(): Int

    fun isAlertsEnabled(): Boolean

    suspend fun fetchAlerts(): List<AlertsModel>

    fun setAlertsEnabled(enabled: Boolean)

    suspend fun saveAlert(model: AlertsModel)

    suspend fun clearAlerts()

    suspend fun deleteAlert(alertId: String)

    fun getAlertLimit(): Int

    fun updateAlertsEnabled(enabled: Boolean)

    /**
     * The stock-alert status that observeAlerts stores: 1 on, -1 off, 0 never set.
     */
    fun getAlertCount(): Int

    /**
     * The push topics of the config; null when it has none.
     */
    suspend fun getPushTopics(): List<PushTopicModel>?

    fun observeAlerts(isPremium: Boolean, isEndOfSubscription: Boolean): Flow<Result<*>>

    /**
     * An opened push notification: its alert, found by alert id or story URL, is marked read.
     */
    suspend fun openNotification(alertId: String)
}
