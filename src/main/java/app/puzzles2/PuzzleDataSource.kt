package app.puzzles2

import puzzles.PuzzleApi

class PuzzleDataSource(private val repository: PuzzleApi) : PuzzlesRepository {

    /**
     * The category is passed unchanged as the page's output type.
     */
    override suspend fun getPuzzlesList(category: String) = repository.fetchPuzzles(category)
}
