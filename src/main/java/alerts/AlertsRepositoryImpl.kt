package alerts

import android.content.Context
import app.alerts.mapping.AlertsMapping
import com.telravex.android.data.database.TgamDatabase
import com.telravex.android.domain.model.alerts.AlertsModel

internal class AlertsRepositoryImpl(
    context: Context,
    private val database: TgamDatabase,
    private val alertsMapper: AlertsMapping
) : AlertsRepository {

    /**
     * Waits on awaitReady() before reading, then maps each stored row to a model in getAll()
     * order; an empty table gives an empty list.
     */
    override suspend fun getAlerts(): List<AlertsModel> {
        return database.alertsDao().run {
            awaitReady()
            getAll()
                .map {
                    alertsMapper.toModel(it)
                }
        }
    }

    override suspend fun saveAlert(model: AlertsModel) {
        database.alertsDao().insert(alertsMapper.toEntity(model))
    }

    override suspend fun deleteAlert(alertId: String) {
        database.alertsDao().delete(alertId)
    }

}
