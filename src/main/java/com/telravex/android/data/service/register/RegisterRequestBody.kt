/*
 * Holds the name, email and password that createUser sends as its request body.
 */
package com.telravex.android.data.service.register

data class RegisterRequestBody(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val password: String? = null
)
