/*
 * Sealed set of four singleton phases the search screen can be in.
 */
package com.telravex.android.ui.state.search

sealed class SearchScreenState {

    object Loading : SearchScreenState()
    object Error : SearchScreenState()
    object Empty : SearchScreenState()
    object Default : SearchScreenState()

}
