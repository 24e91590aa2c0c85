package app.barchart.remote

import app.mapper.WatchlistMapper
import app.util.AppLogger
import com.telravex.android.data.service.barchart.BarchartService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class BarchartRemoteDataSource(
    private val service: BarchartService,
    private val environmentManager: EnvironmentManager,
    private val mapper: WatchlistMapper,
) {

    @Suppress("TooGenericExceptionCaught")
    suspend fun collectTicker(collector: FlowCollector<Result<WatchlistModel?>>, watchlistEntries: List<WatchlistEntry>) {
        try {
            val symbols = watchlistEntries.joinToString(separator = ",") { it.symbol }
            val response = service.getMarketTicker(environmentManager.getApiKey(), symbols = symbols)

            // A failed response or an empty body emits nothing, so the collector gets no value for
            // this call.
            if (response.isSuccessful && response.body() != null) {
                val model = mapper.toWatchlistModel(response.body()!!)
                collector.emit(Result.Success(model))
            }
        } catch (exception: Throwable) {
            AppLogger.e(exception)
            // Unlike emitFailure, this failure carries no message or throwable; the error is only
            // logged.
            collector.emit(Result.Failure())
        }
    }

    // Turns an upstream error into a failure result carrying its message.
    private suspend fun <T> FlowCollector<Result<T>>.emitFailure(cause: Throwable) {
        emit(Result.Failure(msg = cause.message, cause = cause))
    }

    // Stores the TGAM name of the search result whose Barchart name matches the model.
    private class SymbolMatchCollector(
            val ref: Ref.ObjectRef<String?>,
            private val model: SearchStockSymbolModel,
    ) : FlowCollector<Result<List<SearchStockSymbolModel>?>> {
        /**
         * Each emit overwrites ref: a non-success result or no match sets it to null, and the
         * first matching search result wins.
         */
        override suspend fun emit(value: Result<List<SearchStockSymbolModel>?>) {
            val models = (value as? Result.Success)?.value
            ref.element = models?.find { it.barchartName == model.barchartName }?.tgamName
        }
    }
}
