package com.telravex.android.data.model.puzzles

import com.google.gson.k_2
import fp.c_2

/**
 * A response without items leaves the list null, not empty.
 */
data class PuzzlesResponseModel(
        @c_2("title")
        var title: String?,
        @c_2("items")
        var items: List<k_2>?
)
