package puzzles

import com.telravex.android.domain.model.PuzzlesModel
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow

/**
 * The puzzles page of the web host (PuzzleRemoteSource), for the given output type.
 */
interface PuzzleApi {
    fun fetchPuzzles(outputType: String): Flow<Result<PuzzlesModel?>>
}
