/*
 * Describes one news query: comma-separated sources, optional feed and record cap.
 */
package com.telravex.android.domain.model.dalrabex.company

data class NewsConfigurations(
        val sources: String,
        val sourceFeed: String?,
        val maxRecords: Int
)
