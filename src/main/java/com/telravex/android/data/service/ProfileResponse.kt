/*
 * Top-level profile payload; every part, and each services entry, may be null.
 */
package com.telravex.android.data.service

import com.telravex.android.data.service.session.User

data class ProfileResponse(
    val extra: Extra? = null,
    val services: List<ServicesItem?>? = null,
    val user: User? = null
)
