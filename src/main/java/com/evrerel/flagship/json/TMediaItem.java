package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one media entry in an Entities array; snake_case keys such as "media_url" and
 * "video_info" map to camelCase fields. displayUrl, expandedUrl and idStr have no getters and are
 * read as public fields.
 */
public class TMediaItem {
    @SerializedName("media_url")
    public String mediaUrl;
    public String type;
    @SerializedName("display_url")
    public String displayUrl;
    @SerializedName("expanded_url")
    public String expandedUrl;
    @SerializedName("video_info")
    public VideoInfo videoInfo;
    @SerializedName("id_str")
    public String idStr;

    public String getMediaUrl() {
        return this.mediaUrl;
    }

    public String getType() {
        return this.type;
    }

    public VideoInfo getVideoInfo() {
        return this.videoInfo;
    }
}
