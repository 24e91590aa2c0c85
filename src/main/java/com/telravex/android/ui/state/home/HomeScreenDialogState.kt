/*
 * Lists the home screen's dialog choices as singleton objects, NoDialog included, so equality is
 * by identity.
 */
package com.telravex.android.ui.state.home

sealed class HomeScreenDialogState {
    object NoDialog: HomeScreenDialogState()
    object SubscriptionFoundDialog: HomeScreenDialogState()
    object PayWallDialog: HomeScreenDialogState()
    object RegWallDialog: HomeScreenDialogState()
}
