package com.raltanor.content.extendedModels

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import com.raltanor.content.models.Credits
import com.raltanor.video.model.Description
import com.raltanor.video.model.Headlines
import com.raltanor.content.models.PromoItem
import com.raltanor.video.model.Subheadlines

/**
 * A collection entry; RaltaNorCollectionJsonAdapter keeps the JSON "type" in type and "display_date" in modified_on.
 */
@Keep
@JsonClass(generateAdapter = true)
data class RaltaNorCollection(
    val id: String,
    val headlines: Headlines,
    val description: Description?,
    val credits: Credits?,
    val type: String,
    val promoItem: PromoItem?,
    @Json(name = "display_date") val modified_on: Date?,
    val publishedDate: Date?,
    val duration: Long?,
    val subheadlines: Subheadlines?,
)
