package com.evrerel.flagship.analyticsbase;

@SuppressWarnings("WeakerAccess")
public class VideoTrackingContainer {
    /**
     * Both values are 0 until their setters are called.
     */
    public float percentWatched;
    public double videoDuration;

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

    /**
     * The video name is accepted but not stored, and no getter returns it.
     */
    @SuppressWarnings("unused")
    public void setVideoName(String videoName) {
    }

    public void setVideoDuration(double videoDuration) {
        this.videoDuration = videoDuration;
    }
}
