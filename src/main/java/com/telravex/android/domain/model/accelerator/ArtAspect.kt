/*
 * Lists art aspect values; only the L-prefixed ones report left alignment.
 */
package com.telravex.android.domain.model.accelerator

enum class ArtAspect {
    None,
    R1x1,
    R1x1sm,
    R1xI,
    R2x3,
    R3x2,
    R4x3,
    R4x5,
    L1x1,
    L1x1sm,
    L1xI,
    L2x3,
    L3x2,
    L4x3,
    L4x5;

    /**
     * Builds a new list on each call; None and every R-prefixed value return false.
     */
    fun isLeftAlignment(): Boolean = listOf(
            L1x1,
            L1x1sm,
            L1xI,
            L2x3,
            L3x2,
            L4x3,
            L4x5).contains(this)
}
