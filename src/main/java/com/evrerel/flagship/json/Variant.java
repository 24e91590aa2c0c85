package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

/**
 * One encoded rendition of a tweet video; VideoInfo chooses among these by content type.
 */
public class Variant {
    public String url;
    @SerializedName("content_type") public String contentType;

    public String getContentType() {
        return contentType;
    }

    public String getUrl() {
        return url;
    }
}
