/*
 * Turns player events for a Video into VideoTrackingContainer objects and forwards them, together
 * with the article's container, to the TgamMeasurementBase singleton. A null video makes every
 * method do nothing.
 */
package com.selrator.tracking

import com.evrerel.flagship.analyticsbase.ArticleTrackingContainer
import com.evrerel.flagship.analyticsbase.VideoTrackingContainer
import com.evrerel.flagship.features.posttv.model.Video

class TgamVideoTracker{


    /**
     * Sends name and duration so the start event can be tied to the article given in
     * articleContainer.
     */
    fun onPlayStarted(video: Video?, articleContainer: ArticleTrackingContainer){
        video?.let {
            val videoContainer = VideoTrackingContainer()
            videoContainer.videoName = it.videoName
            videoContainer.videoDuration = it.duration
            TgamMeasurementBase.getInstance().trackVideoStart(videoContainer, articleContainer)
        }

    }

    /**
     * Copies the same fields as onPlayStarted but reports a completion event.
     */
    fun onPlayCompleted(video: Video?, articleContainer: ArticleTrackingContainer){
        video?.let {
            val videoContainer = VideoTrackingContainer()
            videoContainer.videoName = it.videoName
            videoContainer.videoDuration = it.duration
            TgamMeasurementBase.getInstance().trackVideoComplete(videoContainer, articleContainer)
        }
    }

    /**
     * The time argument is stored as percentWatched after conversion to a float, so 50 becomes
     * 50.0. Duration is not filled in for this event.
     */
    fun videoPercentageWatched(video: Video?, time: Integer, articleContainer: ArticleTrackingContainer){
        video?.let{
            val videoContainer = VideoTrackingContainer()
            videoContainer.videoName = it.videoName
            videoContainer.percentWatched = time.toFloat()
            TgamMeasurementBase.getInstance().trackCurrentVideoPercentage(videoContainer, articleContainer)
        }
    }

    fun adPlayStarted(video: Video?, articleContainer: ArticleTrackingContainer){
        video?.let {
            val videoContainer = VideoTrackingContainer()
            videoContainer.videoName = it.videoName
        }

    }

    fun adPlayCompleted(video: Video?, articleContainer: ArticleTrackingContainer){
        video?.let {
            val videoContainer = VideoTrackingContainer()
            videoContainer.videoName = it.videoName
        }
    }
}
