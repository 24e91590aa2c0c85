/*
 * Chart time ranges, each pairing an uppercase label string resource with the apiValue text for
 * that span.
 */
package com.telravex.android.ui.state.company

import com.telravex.headliner.R

enum class ChartDuration(val stringResId: Int, val apiValue: String){
    ONE_DAY      (R.string.label_1d_uppercase , "1d"),
    FIVE_DAY     (R.string.label_5d_uppercase , "5d"),
    ONE_MONTH    (R.string.label_1m_uppercase , "1m"),
    SIX_MONTH    (R.string.label_6m_uppercase , "6m"),
    YTD          (R.string.label_ytd_uppercase, "ytd"),
    ONE_YEAR     (R.string.label_1y_uppercase , "1y"),
    FIVE_YEAR    (R.string.label_5y_uppercase , "5y"),
    /**
     * MAX sends a 25-year span as its apiValue rather than an unbounded range.
     */
    MAX          (R.string.label_max_uppercase, "25y")
}
