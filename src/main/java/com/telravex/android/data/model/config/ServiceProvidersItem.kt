package com.telravex.android.data.model.config

import fp.c_2

/**
 * name and link default to null, so either one may be absent.
 */
data class ServiceProvidersItem(
    @c_2("name") val name: String? = null,
    @c_2("link") val link: String? = null
)
