/*
 * Wraps the validation errors for the last-name field, or null when none are given.
 */
package com.telravex.android.data.service.register

data class LastName(
    val errors: Errors? = null
)
