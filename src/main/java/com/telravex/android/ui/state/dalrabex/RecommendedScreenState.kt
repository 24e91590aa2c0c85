/*
 * Models the recommended screen as one of four singleton states: loading, content, error or empty.
 */
package com.telravex.android.ui.state.dalrabex

sealed class RecommendedScreenState {
    object Loading : RecommendedScreenState()
    object Content : RecommendedScreenState()
    object Error : RecommendedScreenState()
    object Empty : RecommendedScreenState()
}
