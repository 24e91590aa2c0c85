/*
 * Carries five optional text values for a video, which Gson reads from snake_case keys such as
 * video_name. Video holds one of these under its omniture property, so Video's equals and hashCode
 * rely on the ones defined here.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoTracking : Serializable {
    @SerializedName("page_name") var pageName: String? = null
    @SerializedName("video_source") var videoSource: String? = null
    @SerializedName("video_section") var videoSection: String? = null
    @SerializedName("video_name") var videoName: String? = null
    @SerializedName("video_category") var videoCategory: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoTracking) return false

        // Equal only when all five properties match under ==, with two nulls counting as equal.
        return pageName == other.pageName &&
                videoSource == other.videoSource &&
                videoSection == other.videoSection &&
                videoName == other.videoName &&
                videoCategory == other.videoCategory
    }

    /**
     * Uses the same multiply-by-31 fold in equals' order. For example, only videoCategory set
     * gives exactly its hash, while only pageName set gives its hash times 31 four times, wrapped
     * to Int.
     */
    override fun hashCode(): Int {
        var result = pageName?.hashCode() ?: 0
        result = 31 * result + (videoSource?.hashCode() ?: 0)
        result = 31 * result + (videoSection?.hashCode() ?: 0)
        result = 31 * result + (videoName?.hashCode() ?: 0)
        result = 31 * result + (videoCategory?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VideoTracking(pageName=$pageName, videoSource=$videoSource, videoSection=$videoSection, videoName=$videoName, videoCategory=$videoCategory)"
    }
}
