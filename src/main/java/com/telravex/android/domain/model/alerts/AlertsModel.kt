/*
 * Holds one alert's texts, links, images and timestamp as immutable values, with isRead false
 * unless the caller passes it.
 */
package com.telravex.android.domain.model.alerts

data class AlertsModel(
    val id: String,
    val alertId: String,
    val headline: String,
    val alert: String,
    val type: String,
    val imageUrl: String,
    val timestamp: Long,
    val kicker: String,
    val alertArticleType: String,
    val pushIconImageUrl: String,
    val storyUrl: String,
    val isRead: Boolean = false
)
