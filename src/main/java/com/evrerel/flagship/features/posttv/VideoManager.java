package com.evrerel.flagship.features.posttv;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrerel.flagship.features.posttv.listeners.PostTvActivity;
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication;
import com.evrerel.flagship.features.posttv.listeners.VideoListener;
import com.evrerel.flagship.features.posttv.listeners.VideoPlayer;
import com.evrerel.flagship.features.posttv.model.TrackingType;
import com.evrerel.flagship.features.posttv.model.Video;
import com.evrerel.flagship.features.posttv.players.legacy.PostTvLegacyPlayerImpl;

/**
 * The app's one video player. initMedia loads a video into mVideoFrameLayout, which a list row
 * then shows, tagging the frame with its item id (a Long). Events go to the activity on screen
 * when it is a PostTvActivity.
 */
public class VideoManager implements VideoListener {
    public final Context mAppContext;
    public final FrameLayout mVideoFrameLayout;
    public VideoPlayer mVideoPlayer;
    /** True while the video keeps playing in a floating frame after its row scrolled away. */
    public boolean mIsStickyPlayer;
    public boolean mIsLoading;

    /** The context is the application, which must be a PostTvApplication. */
    public VideoManager(Context appContext) {
        mAppContext = appContext;
        mVideoFrameLayout = new FrameLayout(appContext);
    }

    /** Loads the video into the frame, replacing the one before. */
    public void initMedia(Video video) {
        if (mVideoPlayer == null) {
            mVideoPlayer = new PostTvLegacyPlayerImpl(mAppContext, this);
        }
        mVideoPlayer.playVideo(video);
    }

    /** Called by the player with the view it inflated for the current video. */
    public void addVideoView(View view) {
        mVideoFrameLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setIsLoading(boolean loading) {
        mIsLoading = loading;
    }

    /** The row that showed the video scrolled away: unless it is sticky, the video stops. */
    public void onScrolled() {
        if (!mIsStickyPlayer) {
            release();
        }
    }

    /** Pauses the video and takes the frame off the screen. */
    public void release() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        if (mVideoFrameLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) mVideoFrameLayout.getParent()).removeView(mVideoFrameLayout);
        }
        mVideoFrameLayout.setTag(null);
    }

    public void onTrackingEvent(TrackingType trackingType, Object additionalInfo) {
        Activity activity = ((PostTvApplication) mAppContext).getCurrentActivity();
        if (activity instanceof PostTvActivity) {
            Video video = mVideoPlayer != null ? mVideoPlayer.getVideo() : null;
            ((PostTvActivity) activity).onTrackingEvent(trackingType, video, additionalInfo);
        }
    }
}
