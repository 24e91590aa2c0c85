/*
 * Groups one section URL with its list of per-screen-size configurations.
 */
package com.telravex.android.domain.model.config

data class SectionFronts(
    val screenSizeConfigs: List<ScreenSizeConfig>,
    val sectionUrl: String
)
