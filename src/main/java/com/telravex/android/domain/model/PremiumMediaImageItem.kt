/*
 * Image metadata with optional size, whose aspect ratio falls back to 16:9 when height is null or
 * zero.
 */
package com.telravex.android.domain.model

import com.telravex.android.domain.model.accelerator.FocalPoints

data class PremiumMediaImageItem(
    val url: String?,
    val caption: String?,
    val credit: String?,
    val height: Int?,
    val width: Int?,
    val focalPoints: FocalPoints?,
    val authToken: String?
) {
    fun getAspectRatio(): Float {
        return try {
            // Width 1200 and height 800 give 1.5; a null width gives 0.
            if (height == null || height == 0) 16 / 9f else (width?.toFloat() ?: 0).toFloat() / height
        } catch (e: Exception) {
            e.printStackTrace()
            16 / 9f
        }
    }
}
