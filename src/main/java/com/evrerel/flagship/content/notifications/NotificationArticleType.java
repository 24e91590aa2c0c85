/*
 * Enum of the two article kinds, which Gson maps from the JSON strings "article" and "video".
 */
package com.evrerel.flagship.content.notifications;

import com.google.gson.annotations.SerializedName;

public enum NotificationArticleType {
    @SerializedName("article")
    ARTICLE,

    @SerializedName("video")
    VIDEO;

}
