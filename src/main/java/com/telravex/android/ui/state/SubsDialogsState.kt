/*
 * Closed set of three singleton outcomes for a subscription dialog.
 */
package com.telravex.android.ui.state

sealed class SubsDialogsState {
    object SubsDialogSuccess : SubsDialogsState()
    object SubsDialogCancel: SubsDialogsState()
    object SubsDialogWrong: SubsDialogsState()
}
