package com.telravex.android.data.model.config

import fp.c_2

/**
 * Every field is nullable with a null default, so callers must handle missing values.
 */
data class AdRemovalItem(
    @field:[c_2("width")]
    val width: Int? = null,
    @field:[c_2("remove")]
    val remove: Boolean? = null,
    @field:[c_2("height")]
    val height: Int? = null
)
