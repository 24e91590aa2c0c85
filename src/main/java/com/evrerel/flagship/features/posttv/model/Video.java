package com.evrerel.flagship.features.posttv.model;

/**
 * A video to play: its id (a YouTube id or a stream URL), what to show and share, whether to play
 * ads before it, and the names its tracking reports.
 */
public class Video {
    public String id;
    public boolean isYouTube;
    public boolean isLive;
    public String headline;
    public String shareUrl;
    public boolean shouldPlayAds;
    public String adTagUrl;
    public String pageName;
    public String videoName;
    /** Length in seconds; 0 when the video's data does not give it. */
    public double duration;
    /** Where playback starts, in milliseconds. */
    public long startPos;
    public String videoSection;
    public String videoSource;
    public String videoCategory;

    public static class Builder {
        public final Video video = new Video();

        public Builder setId(String id) {
            video.id = id;
            return this;
        }

        public Builder setIsYouTube(boolean isYouTube) {
            video.isYouTube = isYouTube;
            return this;
        }

        public Builder setIsLive(boolean isLive) {
            video.isLive = isLive;
            return this;
        }

        public Builder setShareUrl(String shareUrl) {
            video.shareUrl = shareUrl;
            return this;
        }

        public Builder setHeadline(String headline) {
            video.headline = headline;
            return this;
        }

        public Builder setPageName(String pageName) {
            video.pageName = pageName;
            return this;
        }

        public Builder setVideoName(String videoName) {
            video.videoName = videoName;
            return this;
        }

        public Builder setVideoSection(String videoSection) {
            video.videoSection = videoSection;
            return this;
        }

        public Builder setVideoSource(String videoSource) {
            video.videoSource = videoSource;
            return this;
        }

        public Builder setVideoCategory(String videoCategory) {
            video.videoCategory = videoCategory;
            return this;
        }

        public Builder setAdTagUrl(String adTagUrl) {
            video.adTagUrl = adTagUrl;
            return this;
        }

        public Builder setStartPos(long startPos) {
            video.startPos = startPos;
            return this;
        }

        public Video build() {
            return video;
        }
    }
}
