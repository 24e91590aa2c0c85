package com.telravex.android.data.model.config

import fp.c_2

/**
 * The list and each of its elements may be null, so drop nulls before use.
 */
data class SectionFronts(
    @c_2("screenSizeConfigs") val screenSizeConfigs: List<ScreenSizeConfigsItem?>? = null,
    @c_2("sectionUrl") val sectionUrl: String? = null
)
