/*
 * Pairs a width with a screen size kept as a String, not the ScreenSize type.
 */
package com.telravex.android.domain.model.config

data class ScreenSizeConfig(
    val screenSize: String,
    val width: Double
)
