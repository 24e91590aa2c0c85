/*
 * Registration screen state: form input, per-field validation, password rules, loading and dialog
 * flags; a new instance starts unvalidated with isFreeAccount true.
 */
package com.telravex.android.ui.state

data class RegisterUiState(
  val dialogState: RegisterDialogsState? = null,
  val registerSuccess: Boolean = false,
  val isLoading: Boolean = false,
  val isFreeAccount: Boolean = true,
  val email: String = "",
  val password: String = "",
  val emailValidation: FiledValidation = FiledValidation.Unvalidated,
  val passwordValidation: FiledValidation = FiledValidation.Unvalidated,
  val regexList: List<PasswordRegex> = emptyList()
)
