/*
 * Holds a video's name, duration and percentage watched for analytics, through plain getters and
 * setters with no range checks. The numbers default to 0 and the name to null.
 */
package com.evrerel.flagship.analyticsbase;

@SuppressWarnings("WeakerAccess")
public class VideoTrackingContainer {
    public float percentWatched;
    public double videoDuration;
    public String videoName;

    public VideoTrackingContainer() {
    }

    public float getPercentWatched() {
        return percentWatched;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public void setPercentWatched(float percentWatched) {
        this.percentWatched = percentWatched;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoDuration(double videoDuration) {
        this.videoDuration = videoDuration;
    }
}
