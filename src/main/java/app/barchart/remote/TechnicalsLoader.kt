/*
 * Fetches technicals for one symbol in one list and hands back the raw Retrofit response.
 */
package app.barchart.remote

import com.telravex.android.data.service.barchart.BarchartTechnicalsResponse
import retrofit2.Response

class TechnicalsLoader(
    private val dataSource: BarchartRemoteDataSource,
    private val listName: String,
    private val symbol: String
) {

    /**
     * No status or body check is done here, so callers see failed responses unchanged.
     */
    suspend fun load(): Response<BarchartTechnicalsResponse> {
        return dataSource.getService().getTechnicals(listName, symbol)
    }
}
