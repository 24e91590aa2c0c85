/*
 * Pairs userId with goalId, and because it is not a data class, equality is by reference.
 */
package com.telravex.android.data.database.entity

class FinancialGoalsEntity(
    val id: Long,
    val userId: String,
    val goalId: String
)
