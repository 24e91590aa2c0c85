/*
 * Password rule with id, text, pattern and validation, which defaults to Unvalidated.
 */
package com.telravex.android.ui.state

data class PasswordRegex(
  val id: String = "",
  val text: String = "",
  val regex: String = "",
  val validation: FiledValidation = FiledValidation.Unvalidated,
)
