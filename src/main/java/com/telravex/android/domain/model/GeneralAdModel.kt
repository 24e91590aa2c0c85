/*
 * Immutable value grouping one ad's path strings, unit id, optional string property map and size.
 */
package com.telravex.android.domain.model

import com.telravex.android.domain.model.config.AdsSizesModel

data class GeneralAdModel(
    val commercialPath: String,
    val pageUrl: String,
    val adProperties: Map<String, String>?,
    val unitId: String,
    val size: AdsSizesModel
)
