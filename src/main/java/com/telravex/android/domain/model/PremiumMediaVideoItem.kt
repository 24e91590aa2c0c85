/*
 * Describes one video variant; every field may be null, so callers must handle missing values.
 */
package com.telravex.android.domain.model

data class PremiumMediaVideoItem(
    val height: Float?,
    val width: Float?,
    val fileSize: Long?,
    val stream_type: String?,
    val url: String?,
    val bitrate: Int?,
    val provider: String?,
)
