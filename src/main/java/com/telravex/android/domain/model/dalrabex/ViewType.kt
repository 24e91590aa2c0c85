/*
 * Closed set of screen kinds; data objects give readable toString and equality.
 */
package com.telravex.android.domain.model.dalrabex

sealed class ViewType {
    data object BusinessPackage : ViewType()
    data object Home : ViewType()
    data object Section : ViewType()
    data object Watchlist : ViewType()
}
