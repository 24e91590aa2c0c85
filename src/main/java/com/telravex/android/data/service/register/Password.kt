/*
 * Holds an optional Errors value, which is null when none is given.
 */
package com.telravex.android.data.service.register

data class Password(
    val errors: Errors? = null
)
