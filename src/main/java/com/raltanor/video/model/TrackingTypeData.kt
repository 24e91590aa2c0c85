/*
 * Defines a sealed set of four payload types, so a when over TrackingTypeData can be exhaustive.
 * Each type is a mutable data class whose properties are nullable and default to null, so it can
 * be created empty and filled in later, and each is marked for a Moshi adapter.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
sealed class TrackingTypeData {
    @JsonClass(generateAdapter = true)
    data class TrackingVideoTypeData(
        var position: Long? = null,
        var percentage: Int? = null,
        var talmeRex: TalmeRex? = null,
        var sessionId: String? = null
    ): TrackingTypeData() {
        /**
         * Returns position unchanged, including null.
         */
        fun getPositionLong() = position
    }

    @JsonClass(generateAdapter = true)
    data class TrackingAdTypeData(
        var position: Long? = null,
        var arcAd: ArcAd? = null,
        var sessionId: String? = null,
        var data: Any? = null
    ): TrackingTypeData()

    @JsonClass(generateAdapter = true)
    data class TrackingSourceTypeData(
        var position: Long? = null,
        var source: String? = null,
        var sessionId: String? = null
    ): TrackingTypeData()

    /**
     * This payload carries no position, unlike the other three.
     */
    @JsonClass(generateAdapter = true)
    data class TrackingErrorTypeData(
        var talmeRex: TalmeRex? = null,
        var sessionId: String? = null,
        var adData: VideoAdAvail? = null
    ): TrackingTypeData()
}
