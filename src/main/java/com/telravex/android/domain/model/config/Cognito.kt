/*
 * Holds five nullable client settings: id, secret, parameters, base URL and redirect URL.
 */
package com.telravex.android.domain.model.config

data class Cognito(
        val clientid: String?,
        val clientsecret: String?,
        val parameters: String?,
        val base_url: String?,
        val redirecturl: String?,
)
