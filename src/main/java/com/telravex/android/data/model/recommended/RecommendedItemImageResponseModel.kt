package com.telravex.android.data.model.recommended

import fp.c_2

data class RecommendedItemImageResponseModel(
        @c_2("caption")
        val caption: String?,
        @c_2("exported-dbid")
        val exportedDbid: String?,
        @c_2("height")
        val h: String?,
        @c_2("photographer")
        val photographer: String?,
        @c_2("resizeUrl")
        val resizeUrl: String?,
        @c_2("url")
        val largeImageUrl: String?,
        @c_2("url1200")
        val url1200: String?,
        @c_2("url200")
        val url200: String?,
        @c_2("url220")
        val url220: String?,
        @c_2("url300")
        val url300: String?,
        @c_2("url600")
        val url600: String?,
        @c_2("url650")
        val url650: String?,
        @c_2("url900")
        val url900: String?,
        @c_2("width")
        val w: String?
) {

    /**
     * A missing or unparseable width, such as "abc", is read as 0f.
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
     * Tries the 650, 900, 220 and 200 renditions in turn, then the plain url, and gives null if
     * all are absent.
     */
    val imageUrl: String?
        get() = url650 ?: url900 ?: url220 ?: url200 ?: largeImageUrl

    val aspectRatio: Float?
        get() {
            // Both sides must exceed 1, so a 0f size gives null. 1200 by 800 gives 1.5.
            return if (width > 1 && height > 1) width / height else null
        }
}
