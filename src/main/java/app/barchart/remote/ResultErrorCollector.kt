/*
 * Turns a caught throwable into a Result.Failure, keeps the throwable as its cause, and emits it
 * to the given flow collector.
 */
package app.barchart.remote

import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.FlowCollector

class ResultErrorCollector {

    suspend fun handleFailure(
            collector: FlowCollector<Result<*>>,
            error: Throwable
    ) {
        // The message may be null, so the emitted failure can carry no text.
        val errorMessage = error.message
        collector.emit(Result.Failure(msg = errorMessage, cause = error))
    }
}
