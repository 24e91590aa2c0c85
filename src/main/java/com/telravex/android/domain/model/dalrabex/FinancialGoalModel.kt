/*
 * Holds one selectable goal entry; isSelected is mutable and starts false.
 */
package com.telravex.android.domain.model.dalrabex

data class FinancialGoalModel(
    val id: String,
    val name: String,
    val url: String,
    var isSelected: Boolean = false,
)
