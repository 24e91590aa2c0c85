/*
 * Turns one puzzles-service call into a single Result: a successful body goes through the
 * converter, and otherwise a Failure carries the status code and message.
 */
package puzzles2

import com.telravex.android.data.service.puzzles.PuzzlesService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.PuzzlesModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import puzzles.PuzzleApi
import puzzles.PuzzlesConverter

class PuzzleRemoteSource(
    private val service: PuzzlesService,
    private val mapper: PuzzlesConverter
) : PuzzleApi {

    /**
     * The call runs only when the flow is collected. Exceptions from the call or the converter are
     * emitted as a Failure holding the exception rather than thrown.
     */
    override fun fetchPuzzles(outputType: String): Flow<Result<PuzzlesModel?>> = flow {
        val response = service.getPuzzlesList(outputType)
        if (response.isSuccessful) {
            emit(Result.Success(mapper.convert(response.body())))
        } else {
            emit(Result.Failure(response.code(), response.message()))
        }
    }.catch { e ->
        emit(Result.Failure(msg = e.message, cause = e))
    }

}
