/*
 * Holds one alert's text fields, URLs and timestamp. isRead defaults to false, so an alert starts
 * unread unless the caller says otherwise.
 */
package com.telravex.android.data.database.entity

data class AlertsEntity(
    val alertId: String,
    val id: String,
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
