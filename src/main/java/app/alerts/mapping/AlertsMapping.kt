/*
 * Converts between the stored alert entity and the alert model, in either direction.
 */
package app.alerts.mapping

import com.telravex.android.data.database.entity.AlertsEntity
import com.telravex.android.domain.model.alerts.AlertsModel

interface AlertsMapping {
    fun toModel(alertsEntity: AlertsEntity): AlertsModel

    fun toEntity(alertsModel: AlertsModel): AlertsEntity
}
