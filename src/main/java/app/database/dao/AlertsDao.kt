/*
 * Suspending calls on stored alert entities, addressed by an alert id or a Long time; callers need
 * a coroutine.
 */
package app.database.dao

import com.telravex.android.data.database.entity.AlertsEntity

interface AlertsDao {
    suspend fun insertAlert(alert: AlertsEntity)
    suspend fun getAlerts(): List<AlertsEntity>
    suspend fun updateReadState(alertId: String)
    suspend fun deleteOlderAlerts(cutUpTime: Long)
    suspend fun deleteAlert(alertId: String)
}
