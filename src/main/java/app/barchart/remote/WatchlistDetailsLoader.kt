/*
 * Fetches watchlist details for one symbol in one list and hands back the raw Retrofit response.
 */
package app.barchart.remote

import com.telravex.android.data.service.barchart.WatchListDetailResponse
import retrofit2.Response

class WatchlistDetailsLoader(
    private val dataSource: BarchartRemoteDataSource,
    private val listName: String,
    private val symbol: String
) {

    /**
     * No status or body check is done here, so callers see failed responses unchanged.
     */
    suspend fun load(): Response<WatchListDetailResponse> {
        return dataSource.getService().getWatchlistDetails(listName, symbol)
    }
}
