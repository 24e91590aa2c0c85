/*
 * Holds one set of recommendation request settings as an immutable value, with equality, copy and
 * toString over all thirteen fields.
 */
package com.telravex.android.domain.model.recommended

/**
 * Every parameter has a default, so a no-argument instance has empty strings, zeros, false flags
 * and a null section.
 */
data class RecommendedContent(
    val context: String = "",
    val heading: String = "",
    val includeRead: Boolean = false,
    val includeContentTypes: String = "",
    val lastContentIds: String = "",
    val limit: Int = 0,
    val minContentAge: Int = 0,
    val maxContentAge: Int = 0,
    val platform: String = "",
    val rank: Int = 0,
    val requiresHashId: Boolean = false,
    val widgetId: String = "",
    val section: String? = null
)
