/*
 * Two dialogs registration can show; RegisterUiState's dialogState defaults to null.
 */
package com.telravex.android.ui.state

sealed class RegisterDialogsState {
  object ActivationEmailSent : RegisterDialogsState()
  object SomethingWentWrongDialog : RegisterDialogsState()
}
