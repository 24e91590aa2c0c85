/*
 * A titled puzzle screen; the title is required but the item list may be null.
 */
package com.telravex.android.domain.model

data class PuzzlesModel(
    val title: String,
    val items: List<PuzzleItemModel>?
)
