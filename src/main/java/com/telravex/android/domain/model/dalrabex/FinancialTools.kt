/*
 * Lists five tool kinds; declaration order sets each constant's ordinal.
 */
package com.telravex.android.domain.model.dalrabex

enum class FinancialTools {
    STUDENT_CALCULATOR,
    REAL_LIFE_MONEY_LAUNCHER,
    REAL_LIFE_RATIO_CALCULATOR,
    RETIREMENT_CALCULATOR,
    PANDEMIC_POWER_SAVINGS
}
