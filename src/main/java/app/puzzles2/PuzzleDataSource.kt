package app.puzzles2

import puzzles.PuzzleApi

class PuzzleDataSource(private val repository: PuzzleApi) : PuzzlesRepository {

    /**
     * The category is passed unchanged, and the result stays untyped.
     */
    override suspend fun getPuzzlesList(category: String): Any {
        return repository.fetchPuzzles(category)
    }
}
