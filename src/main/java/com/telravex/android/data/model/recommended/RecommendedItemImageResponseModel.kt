/*
 * Maps an image entry whose width and height arrive as strings; computed properties parse them,
 * choose one URL among sizes and derive an aspect ratio.
 */
package com.telravex.android.data.model.recommended

import com.google.gson.annotations.SerializedName

data class RecommendedItemImageResponseModel(
        @SerializedName("caption")
        val caption: String?,
        @SerializedName("exported-dbid")
        val exportedDbid: String?,
        @SerializedName("height")
        val h: String?,
        @SerializedName("photographer")
        val photographer: String?,
        @SerializedName("resizeUrl")
        val resizeUrl: String?,
        @SerializedName("url")
        val largeImageUrl: String?,
        @SerializedName("url1200")
        val url1200: String?,
        @SerializedName("url200")
        val url200: String?,
        @SerializedName("url220")
        val url220: String?,
        @SerializedName("url300")
        val url300: String?,
        @SerializedName("url600")
        val url600: String?,
        @SerializedName("url650")
        val url650: String?,
        @SerializedName("url900")
        val url900: String?,
        @SerializedName("width")
        val w: String?
) {

    /**
     * Null or non-numeric text gives 0f and prints the stack trace; height below follows the same
     * rule.
     */
    val width: Float
        get() = try {
            w?.toFloat() ?: 0f
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }

    val height: Float
        get() = try {
            h?.toFloat() ?: 0f
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }

    /**
     * Tries the 650 variant, then 900, 220, 200 and plain url; url300, url600 and url1200 are
     * never consulted.
     */
    val imageUrl: String?
        get() = url650 ?: url900 ?: url220 ?: url200 ?: largeImageUrl

    val aspectRatio: Float?
        get() {
            // Both sides must exceed 1, so unparsed zeros return null instead of dividing; 1200 by
            // 800 gives 1.5.
            return if (width > 1 && height > 1) width / height else null
        }
}
