/*
 * Carries an optional data payload, error string and message, each defaulting to null.
 */
package com.telravex.android.data.service.register

data class RegisterErrorResponse(
    val data: Data? = null,
    val error: String? = null,
    val message: String? = null
)
