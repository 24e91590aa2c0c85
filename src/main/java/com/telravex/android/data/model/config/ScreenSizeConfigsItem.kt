package com.telravex.android.data.model.config

import fp.c_2

/**
 * width is a nullable Double, so callers must handle null before comparing sizes.
 */
data class ScreenSizeConfigsItem(
    @c_2("screenSize") val screenSize: String? = null,
    @c_2("width") val width: Double? = null
)
