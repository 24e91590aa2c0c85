/*
 * Five singleton states separate whole-screen loading and error from list-only loading and error,
 * plus a default.
 */
package com.telravex.android.ui.state.home

sealed class HomeScreenState {
    object DefaultState : HomeScreenState()
    object ScreenLoading : HomeScreenState()
    object ScreenError : HomeScreenState()
    object ArticleListLoading : HomeScreenState()
    object ArticleListError : HomeScreenState()
}
