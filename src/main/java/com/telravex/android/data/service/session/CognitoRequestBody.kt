package com.telravex.android.data.service.session

/**
 * data class to encapsulate the login request object
 */
data class CognitoRequestBody(
        val code: String,
        val state: String?,
        val clientId: String,
        val clientSecret: String,
        val redirectUri: String
)
