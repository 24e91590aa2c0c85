/*
 * Keeps alerts through the app database's alerts DAO, with the injected mapper converting between
 * domain models and stored entities. Reads map stored rows to models and saves map the model to an
 * entity. Deleting and marking an alert read pass its id straight to the DAO.
 */
package alerts

import android.content.Context
import app.alerts.mapping.AlertsMapping
import com.telravex.android.data.database.TgamDatabase
import com.telravex.android.domain.model.alerts.AlertsModel
import local.AlertsLocalDataSource

internal class AlertsRepositoryImpl(
    context: Context,
    private val database: TgamDatabase,
    private val alertsMapper: AlertsMapping
) : AlertsLocalDataSource {

    /**
     * Maps each stored row to a model in the table's order, newest first; an empty table gives an
     * empty list.
     */
    override suspend fun getAlerts(): List<AlertsModel> {
        // Inside run the DAO is the receiver, so the getAlerts call below is the DAO's method and
        // not this one.
        return database.alertsDao.run {
            getAlerts()
                .map {
                    alertsMapper.toModel(it)
                }
        }
    }

    override suspend fun saveAlert(model: AlertsModel) {
        database.alertsDao.insertAlert(alertsMapper.toEntity(model))
    }

    override suspend fun deleteAlert(alertId: String) {
        database.alertsDao.deleteAlert(alertId)
    }

    override suspend fun markRead(alertId: String) {
        database.alertsDao.updateReadState(alertId)
    }

}
