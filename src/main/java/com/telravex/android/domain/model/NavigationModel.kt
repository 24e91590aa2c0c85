/*
 * Pairs an optional type string with an optional list of card items.
 */
package com.telravex.android.domain.model

data class NavigationModel(
    val type: String?,
    val items: List<PuzzleItemModel.CardItemModel>?
)
