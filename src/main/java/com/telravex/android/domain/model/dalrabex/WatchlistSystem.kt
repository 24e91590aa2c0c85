/*
 * Pairs an integer sequence with a long timestamp.
 */
package com.telravex.android.domain.model.dalrabex

data class WatchlistSystem(
        val sequence: Int,
        val timestamp: Long
)
