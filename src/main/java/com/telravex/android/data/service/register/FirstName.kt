/*
 * Wraps the validation errors for the first-name field, or null when none are given.
 */
package com.telravex.android.data.service.register

data class FirstName(
    val errors: Errors? = null
)
