/*
 * Gson reads the JSON strings "posttv", "youtube" and "featured" into these media type constants.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum MediaType {
    @SerializedName("posttv") POST_TV,
    @SerializedName("youtube") YOUTUBE,
    @SerializedName("featured") FEATURED
}
