/*
 * Converts alert rows between the database entity and the domain model, copying all twelve fields
 * one to one in both directions. The arguments are positional, so each list must follow its
 * constructor's parameter order.
 */
package app.alerts.mapping

import com.telravex.android.data.database.entity.AlertsEntity
import com.telravex.android.domain.model.alerts.AlertsModel

class AlertsMapperImpl : AlertsMapping {

    /**
     * Passes id first and alertId second, matching AlertsModel's parameter order.
     */
    override fun toModel(alertsEntity: AlertsEntity): AlertsModel {
        return AlertsModel(
            alertsEntity.id,
            alertsEntity.alertId,
            alertsEntity.headline,
            alertsEntity.alert,
            alertsEntity.type,
            alertsEntity.imageUrl,
            alertsEntity.timestamp,
            alertsEntity.kicker,
            alertsEntity.alertArticleType,
            alertsEntity.pushIconImageUrl,
            alertsEntity.storyUrl,
            alertsEntity.isRead
        )
    }

    /**
     * Passes alertId ahead of id here, the reverse of toModel, because AlertsEntity's constructor
     * takes them in that order.
     */
    override fun toEntity(alertsModel: AlertsModel): AlertsEntity {
        return AlertsEntity(
            alertsModel.alertId,
            alertsModel.id,
            alertsModel.headline,
            alertsModel.alert,
            alertsModel.type,
            alertsModel.imageUrl,
            alertsModel.timestamp,
            alertsModel.kicker,
            alertsModel.alertArticleType,
            alertsModel.pushIconImageUrl,
            alertsModel.storyUrl,
            alertsModel.isRead
        )
    }
}
