/*
 * Turns a caught throwable into a Result.Failure, keeps the throwable as its cause, and emits it
 * to the given flow collector.
 */
package app.barchart.remote

import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.FlowCollector

class ResultErrorReporter {

    suspend fun handleFailure(
            collector: FlowCollector<Result<*>>,
            error: Throwable
    ) {
        // The message is nullable, so a throwable without a message gives a failure with a null
        // msg.
        val errorMessage = error.message
        collector.emit(
                Result.Failure(
                        msg = errorMessage,
                        cause = error
                )
        )
    }
}
