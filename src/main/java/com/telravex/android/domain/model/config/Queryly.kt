/*
 * Holds a key and base URL, both nullable, so either may be absent.
 */
package com.telravex.android.domain.model.config

data class Queryly(
    val key: String?,
    val base_url: String?
)
