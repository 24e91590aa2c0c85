/*
 * Models one news story decoded from JSON, with Gson mapping the keys newsID, imageURL,
 * headlineURL and pdfURL onto camel-case properties. Both date helpers parse the raw timestamp
 * string only when called, through the shared isoZonedDateFormat, and each swallows parse errors.
 * Two flags classify the story by its organization or source feed.
 */
package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName
import app.support.isoZonedDateFormat
import java.util.Date

data class StockNews(@SerializedName("newsID") val newsId: Long,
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
                     @SerializedName("imageURL") val imageUrl: String?,
                     val imageCaption: String?,
                     val imageHeight: Long?,
                     val imageWidth: Long?,
                     val preview: String,
                     @SerializedName("headlineURL") val headlineUrl: String?,
                     @SerializedName("pdfURL") val pdfUrl: Any?,
                     val fullText: String?) {

    /**
     * Returns null rather than throwing when the timestamp does not parse.
     */
    fun getArticleDate(): Date? {
        return try {
            isoZonedDateFormat.parse(timestamp)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Gives epoch milliseconds, not seconds; an empty timestamp, a parse failure or a null parse
     * result yields 0.
     */
    fun getUnixTimeStamp(): Long {
        if (timestamp.isEmpty()) {
            return 0L
        }
        return try {
            isoZonedDateFormat.parse(timestamp)?.toInstant()?.toEpochMilli()
                    ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Case-insensitive match on the organization name; a null organization gives false.
     */
    fun isMotleyFoolStory(): Boolean = organization?.lowercase() == "Motley Fool".lowercase()

    fun isTgamEditorial(): Boolean = sourceFeed == "TGAM_EDITORIAL"
}
