/*
 * Holds a video's youtube_id, stream_url and is_live values read by Gson, plus a nested
 * VideoTracking under the key omniture, so equality and hash here also depend on all five
 * VideoTracking properties.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Video : Serializable {
    @SerializedName("youtube_id") var youTubeId: String? = null
    @SerializedName("stream_url") var streamUrl: String? = null
    /**
     * isLive is a non-null Boolean initialised to false, so a missing is_live key reads as not
     * live.
     */
    @SerializedName("is_live") var isLive: Boolean = false
    var omniture: VideoTracking? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Video) return false

        return youTubeId == other.youTubeId &&
                streamUrl == other.streamUrl &&
                isLive == other.isLive &&
                omniture == other.omniture

    }

    override fun hashCode(): Int {
        var result = youTubeId?.hashCode() ?: 0
        result = 31 * result + (streamUrl?.hashCode() ?: 0)
        // isLive adds 1 or 0. For example, with everything else null and isLive true, the steps
        // give 0, 0, 1, then 31.
        result = 31 * result + (if (isLive) 1 else 0)
        result = 31 * result + (omniture?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Video(youTubeId=$youTubeId, streamUrl=$streamUrl, isLive=$isLive, omniture=$omniture)"
    }
}
