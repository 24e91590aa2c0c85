/*
 * Takes an already fetched symbol list, requests details and technicals at the same time, merges
 * all three through the data source's mapper, and emits the merged value as Result.Success.
 */
package app.barchart.remote

import com.telravex.android.data.service.barchart.WatchlistResponse
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class WatchlistTechnicalsFetcher(
    private val collector: FlowCollector<Result<*>>,
    private val dataSource: BarchartRemoteDataSource,
    private val response: Response<ArrayList<*>>,
    private val listName: String,
    private val symbol: String
) {

    suspend fun fetch() {
        coroutineScope {
            val watchlistDetailsLoader = WatchlistDetailsLoader(dataSource, listName, symbol)
            val technicalsFetcher = TechnicalsLoader(dataSource, listName, symbol)
            // Both requests start before either is awaited, so the wait is roughly that of the
            // slower call.
            val deferredDetails = async { watchlistDetailsLoader.load() }
            val deferredTechnicals = async { technicalsFetcher.load() }
            val mapper = dataSource.getMapper()
            // A null body throws here, and inside coroutineScope this also cancels both pending
            // requests.
            val watchlistSymbols =
                response.body()!!

            // These bodies stay nullable and go to the mapper as they are.
            val detailsResponse =
                deferredDetails.await().body()
            val technicalResponse =
                deferredTechnicals.await().body()

            @Suppress("UNCHECKED_CAST")
            val result = mapper.mergeWatchlists(
                watchlistSymbols as ArrayList<WatchlistResponse>,
                detailsResponse,
                technicalResponse
            )

            collector.emit(Result.Success(result))
        }
    }
}
