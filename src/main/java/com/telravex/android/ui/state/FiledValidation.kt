/*
 * Field validation outcome; only Invalid sets message, so Unvalidated and Valid read null.
 */
package com.telravex.android.ui.state

sealed class FiledValidation(
  val message: String? = null
) {

  object Unvalidated : FiledValidation()
  object Valid : FiledValidation()

  data class Invalid(val invalidMessage: String? = null) : FiledValidation(invalidMessage)
}
