/*
 * Holds a client app id and secret; either may be null.
 */
package com.telravex.android.domain.model.config

data class Coral(
    val client_appid: String?,
    val client_appsecret: String?
)
