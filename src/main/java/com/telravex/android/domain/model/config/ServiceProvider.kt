/*
 * Holds a provider's name and link, both required non-null strings.
 */
package com.telravex.android.domain.model.config

data class ServiceProvider(
    val link: String,
    val name: String
)
