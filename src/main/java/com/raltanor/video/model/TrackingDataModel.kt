/*
 * Records a tracking event with ad info and count and total fields; isLast and handled stay
 * mutable, and handled starts false.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TrackingDataModel(val availId:String,
                        val timestamp:Long,
                        val adInfo: AdInfo,
                        var isLast:Boolean,
                        var handled:Boolean= false,
                        val count:Int,
                        val total:Int,
                        val trackingEvent: TrackingEvent
):Comparable<TrackingDataModel> {
    /**
     * Orders by timestamp alone, so two models that differ only in other fields compare as 0.
     */
    override fun compareTo(other: TrackingDataModel): Int {
        return timestamp.compareTo(other.timestamp)
    }
}
