package app.puzzles2

import com.telravex.android.domain.model.PuzzlesModel
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow

interface PuzzlesRepository {
    /**
     * The puzzles page for the given output type, as the puzzles screen shows it.
     */
    suspend fun getPuzzlesList(category: String): Flow<Result<PuzzlesModel?>>
}
