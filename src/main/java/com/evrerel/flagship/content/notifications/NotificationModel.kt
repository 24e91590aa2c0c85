/*
 * Immutable notification record that pairs a title, timestamp, link and image URL with its
 * NotificationData.
 */
package com.evrerel.flagship.content.notifications

import java.util.Date

data class NotificationModel(val title: String, val time: Date, val url: String, val notificationData: NotificationData, val imageUrl: String)
