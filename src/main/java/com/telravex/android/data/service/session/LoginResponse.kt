/*
 * Reply body of postAuthCode and getProfile, whose parts both default to null.
 */
package com.telravex.android.data.service.session

data class LoginResponse(
    val user: User? = null,
    val extra: Extra? = null
)
