/*
 * Holds two nullable strings; the generated data class toString prints both, client_appsecret
 * included.
 */
package com.telravex.android.domain.model.config

data class Zephr(val client_appid: String?, val client_appsecret: String?)
