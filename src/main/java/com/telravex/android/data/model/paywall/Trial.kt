/*
 * Holds a paywall trial's credit counts and decision flag, all nullable.
 */
package com.telravex.android.data.model.paywall

data class Trial(
        val key: String?,
        val totalCredits: Int?,
        val remainingCredits: Int?,
        val usedInDecision: Boolean?
)
