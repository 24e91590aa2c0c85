/*
 * Loading, error and URL state for account deletion; the URL starts null.
 */
package com.telravex.android.ui.state

data class DeleteAccountUIState(
  val isLoading: Boolean = false,
  val isError: Boolean = false,
  val deleteAccountUrl: String? = null
)
