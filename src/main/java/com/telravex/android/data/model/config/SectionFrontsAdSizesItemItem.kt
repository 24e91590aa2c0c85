package com.telravex.android.data.model.config

import fp.c_2

/**
 * W and H both default to null; check both before using them as a size.
 */
data class SectionFrontsAdSizesItemItem(
    @c_2("w") val W: Int? = null,
    @c_2("h") val H: Int? = null
)
