/*
 * Carries optional password and email values, both null unless given.
 */
package com.telravex.android.domain.model.register

data class Data(
    val password: String? = null,
    val email: String? = null
)
