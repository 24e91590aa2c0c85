/*
 * Wraps the validation errors for the email field, or null when none are given.
 */
package com.telravex.android.data.service.register

data class Email(
    val errors: Errors? = null
)
