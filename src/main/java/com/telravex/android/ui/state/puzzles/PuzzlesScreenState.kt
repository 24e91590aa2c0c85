/*
 * Four singleton states for the puzzles screen; PuzzlesUiState starts from Default.
 */
package com.telravex.android.ui.state.puzzles

sealed class PuzzlesScreenState {
    object Default : PuzzlesScreenState()
    object Loading : PuzzlesScreenState()
    object Empty : PuzzlesScreenState()
    object Error : PuzzlesScreenState()

}
