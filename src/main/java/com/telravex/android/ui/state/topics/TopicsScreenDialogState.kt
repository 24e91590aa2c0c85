/*
 * Sealed set of four singleton dialog states for the topics screen, so a holder carries exactly
 * one at a time.
 */
package com.telravex.android.ui.state.topics

sealed class TopicsScreenDialogState {
    /**
     * TopicsUiState.dialogState starts from this object.
     */
    data object NoDialog : TopicsScreenDialogState()
    data object RegWallDialog : TopicsScreenDialogState()
    data object PayWallDialog : TopicsScreenDialogState()
    data object SubscriptionFoundDialog : TopicsScreenDialogState()
}
