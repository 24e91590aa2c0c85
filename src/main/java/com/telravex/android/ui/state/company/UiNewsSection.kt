/*
 * Lists the news section filters, and each one carries the string resource for its uppercase tab
 * label.
 */
package com.telravex.android.ui.state.company

import com.telravex.headliner.R

enum class UiNewsSection(val stringResId: Int) {
    ALL(R.string.label_all_uppercase),
    GLOBE(R.string.label_globe_uppercase),
    ANALYSIS(R.string.label_analysis_uppercase),
    PRESS(R.string.label_press_uppercase)
}
