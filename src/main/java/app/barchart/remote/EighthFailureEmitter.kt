/*
 * Wraps a throwable as a Failure result, keeping its message, which may be null, and emits it to
 * the collector.
 */
package app.barchart.remote

import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.FlowCollector

public object EighthFailureEmitter {
  public suspend fun collectFailure(collector: FlowCollector<Result<*>>, error: Throwable) {
    collector.emit(value = Result.Failure(msg = error.message, cause = error))
  }
}
