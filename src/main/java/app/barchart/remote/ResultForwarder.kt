/*
 * Wraps a collector and hands every emitted result to it unchanged, so calling emit and calling
 * emitResult have the same effect.
 */
package app.barchart.remote

import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.FlowCollector

public class ResultForwarder(private val downstream: FlowCollector<Result<*>>) : FlowCollector<Result<*>> {
    override suspend fun emit(value: Result<*>) {
        emitResult(value)
    }

    public suspend fun emitResult(result: Result<*>) {
        downstream.emit(result)
    }
}
