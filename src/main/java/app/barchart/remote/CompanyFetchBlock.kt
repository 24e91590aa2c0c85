/*
 * Streams a merged company quote into a flow. The optional technicals, dividends and highlights
 * requests start once, in parallel, before polling begins. The ticker is then polled until the
 * coroutine is cancelled, and each non-null quote is combined with whichever extras were requested
 * and emitted as a success.
 */
package app.barchart.remote

import com.telravex.android.domain.model.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

public suspend fun CoroutineScope.CompanyFetchBlock(
    dataSource: BarchartRemoteDataSource,
    withTechnicals: Boolean,
    withDividends: Boolean,
    withHighlights: Boolean,
    symbols: String,
    collector: FlowCollector<Result<*>>
) {
    val apiKey = dataSource.getEnvironmentManager().getBarchartKey()
    // Each requested fetch starts at once as a child of this scope and runs beside the polling. A
    // false flag leaves null, which reaches the mapper as a null argument.
    val technicals = if (withTechnicals) async { dataSource.fetchTechnicals(apiKey, symbols) } else null
    val dividends = if (withDividends) async { dataSource.fetchDividends(apiKey, symbols) } else null
    val highlights = if (withHighlights) async { dataSource.fetchHighlights(apiKey, symbols) } else null
    // Polls the ticker every 1.5 s and emits the merged company model whenever a quote comes back.
    while (true) {
        val watch = dataSource.getService().getMarketTicker(apiKey, symbols = symbols, fields = "name,symbol,lastPrice,netChange,percentChange,open,avgVolume,previousClose,fiftyTwoWkHigh,fiftyTwoWkLow,exchange,twentyDayAvgVol").body()
        // A null body skips the emit for this tick, but the delay below still runs.
        if (watch != null) {
            // Awaiting a finished Deferred returns its stored response, so the extras are fetched
            // once and reused on every poll. Only the first emit waits for them.
            val model = dataSource.getMapper().toCompanyModel(watch, dividends?.await()?.body(), technicals?.await()?.body(), highlights?.await()?.body())
            collector.emit(Result.Success(model))
        }
        delay(1500)
    }
}
