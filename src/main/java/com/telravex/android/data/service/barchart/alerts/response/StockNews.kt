package com.telravex.android.data.service.barchart.alerts.response

import fp.c_2
import app.support.CodecUtils
import java.util.Date

data class StockNews(@c_2("newsID") val newsId: Long,
                     val timestamp: String,
                     val source: String?,
                     val sourceFeed: String?,
                     val categories: List<Any> = emptyList(),
                     val subCategories: List<Any> = emptyList(),
                     val headline: String,
                     val isExternal: Boolean,
                     val organization: String?,
                     val canonicalUrl: String,
                     val relatedSymbols: List<String>,
                     @c_2("imageURL") val imageUrl: String?,
                     val imageCaption: String?,
                     val imageHeight: Long?,
                     val imageWidth: Long?,
                     val preview: String,
                     @c_2("headlineURL") val headlineUrl: String?,
                     @c_2("pdfURL") val pdfUrl: Any?,
                     val fullText: String?) {

    /**
     * Yields null instead of throwing when timestamp fails to parse, so callers must handle a
     * missing date.
     */
    fun getArticleDate(): Date? {
        return try {
            CodecUtils.getIsoZonedDateFormat().parse(timestamp)
        } catch (e: Exception) {
            null
        }
    }

    fun getUnixTimeStamp(): Long {
        // An empty timestamp, a null parse result or any parse error all give 0, so 0 means no
        // usable time.
        if (timestamp.isEmpty()) {
            return 0L
        }
        return try {
            CodecUtils.getIsoZonedDateFormat().parse(timestamp)?.toInstant()?.toEpochMilli()
                    ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Case-insensitive match; a null organization gives false.
     */
    fun isMotleyFoolStory(): Boolean = organization?.lowercase() == "Motley Fool".lowercase()

    /**
     * Exact, case-sensitive match.
     */
    fun isTgamEditorial(): Boolean = sourceFeed == "TGAM_EDITORIAL"
}
