package com.telravex.android.data.model.config

import fp.c_2

/**
 * Every field defaults to null, so callers must handle a missing key or value.
 */
data class PositionsMappingsItem(
    @c_2("value") val value: Int? = null,
    @c_2("key") val key: String? = null
)
