/*
 * Bundles what the puzzles screen shows, starting with no session, no puzzle, no clicked card and
 * the Default screen state.
 */
package com.telravex.android.ui.state.puzzles

import ads.AdBanner
import com.telravex.android.domain.model.PuzzleItemModel
import com.telravex.android.domain.model.PuzzlesModel
import com.telravex.android.domain.model.session.UserSessionModel

data class PuzzlesUiState(
    val adsViews: MutableMap<Int, AdBanner> = mutableMapOf(),
    val adsErrors: MutableMap<Int, Boolean> = mutableMapOf(),
    val userSession: UserSessionModel? = null,
    val extUserIdValue: String? = null,
    val puzzlesScreenState: PuzzlesScreenState = PuzzlesScreenState.Default,
    val puzzle: PuzzlesModel? = null,
    val lastClickedItem: PuzzleItemModel.CardItemModel? = null
)
