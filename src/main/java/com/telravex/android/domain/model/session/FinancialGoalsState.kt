/*
 * Three singleton financial-goals states, each tagged with a distinct integer id from 1 to 3.
 */
package com.telravex.android.domain.model.session

sealed class FinancialGoalsState(val id: Int) {
    object PromptNotShowed : FinancialGoalsState(1)
    object PromptShowed : FinancialGoalsState(2)
    object GoalsSet : FinancialGoalsState(3)
}
