package com.evrerel.flagship.content.notifications;

import com.google.gson.annotations.SerializedName;

/**
 * One received alert as kept in the alert list (stored as JSON, keyed by the push payload's names).
 */
public class NotificationData {
    @SerializedName("notifId")
    public String notifId;

    @SerializedName("headline")
    public String headline;

    @SerializedName("kicker")
    public String kicker;

    @SerializedName("story_url")
    public String storyUrl;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("push_icon_image_url")
    public String pushIconImageUrl;

    @SerializedName("type")
    public String type;

    @SerializedName("isRead")
    public boolean isRead;
}
