/*
 * Sealed hierarchy of puzzle feed entries: a grid holding cards, a standalone card, or an ad, so a
 * when over them can be exhaustive.
 */
package com.telravex.android.domain.model

import androidx.compose.ui.graphics.Color

sealed class PuzzleItemModel {
    /**
     * Nullable in every variant, so the subclass, not this string, is what reliably tells entries
     * apart.
     */
    abstract val type: String?
    data class PuzzleGridModel(
        override val type: String?,
        val items: List<CardItemModel>?
    ) : PuzzleItemModel()

    data class CardItemModel(
        override val type: String?,
        val headline: String?,
        val description: String?,
        val style: PuzzleStyle,
        val imageUrl: String?,
        val gameUrl: String?,
        val backgroundColor: Color?,
        val creator: String?,
        val buttonText: String?,
        val navigation: NavigationModel?
    ) : PuzzleItemModel()

    data class PuzzlesAdItemModel(
        override val type: String?,
        val message: String?,
        val details: GeneralAdModel
    ) : PuzzleItemModel()

    /**
     * Every card must carry one of these, unlike its other fields, which may all be null.
     */
    enum class PuzzleStyle {
        FEATURED, DAY, SQUARE, HORIZONTAL
    }
}
