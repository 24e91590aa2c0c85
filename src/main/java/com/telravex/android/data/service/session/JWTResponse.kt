package com.telravex.android.data.service.session

data class JWTResponse(
    val token: String? = null
)
