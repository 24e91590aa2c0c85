/*
 * Pairs an optional Data with error and message strings, all defaulting to null.
 */
package com.telravex.android.domain.model.register

data class RegisterErrorModel(
    val data: Data? = null,
    val error: String? = null,
    val message: String? = null
)
