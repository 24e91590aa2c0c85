package local

import com.telravex.android.domain.model.alerts.AlertsModel

/**
 * The alerts kept on the device (the alerts table), newest first.
 */
interface AlertsLocalDataSource {
    suspend fun getAlerts(): List<AlertsModel>

    suspend fun saveAlert(model: AlertsModel)

    suspend fun deleteAlert(alertId: String)

    /** Marks the alert with this id or story URL read. */
    suspend fun markRead(alertId: String)
}
