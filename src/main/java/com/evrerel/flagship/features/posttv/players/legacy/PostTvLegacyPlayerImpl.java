/*
 * Adapts the legacy texture-view player to the VideoPlayer interface. playVideo copies fields from
 * the Video, clears the manager's frame layout, inflates the legacy layout, binds its controls to
 * one reused WapoVideoViewHolder, hands the view to the manager and sets the title, ad flag and
 * URLs on the holder. The listener is cast to VideoManager for loading state, tracking and view
 * hosting, and the context is cast to PostTvApplication in getActivity, so both must be of those
 * types. onActivityResume dereferences the holder without a check, so playVideo must run before
 * it.
 */
package com.evrerel.flagship.features.posttv.players.legacy;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrerel.flagship.features.posttv.R;
import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication;
import com.evrerel.flagship.features.posttv.listeners.VideoListener;
import com.evrerel.flagship.features.posttv.listeners.VideoPlayer;
import com.evrerel.flagship.features.posttv.model.TrackingType;
import com.evrerel.flagship.features.posttv.model.Video;
import com.evrerel.flagship.features.posttv.players.legacy.view.TrackingTextureVideoView;
import com.evrerel.flagship.features.posttv.players.legacy.view.WapoVideoViewHolder;

public class PostTvLegacyPlayerImpl implements VideoPlayer, WapoVideoViewHolder.WapoVideoViewCommunicator {
    public final Context mAppContext;
    /**
     * Every use casts this to VideoManager, so a listener of another type throws
     * ClassCastException.
     */
    public final VideoListener mListener;
    public String mVideoId;
    public Video mVideo;
    public String mHeadline;
    public String mShareUrl;
    public boolean shouldPlayAds;

    /**
     * Null until the first playVideo; after that the same holder is kept and its view fields are
     * rebound on every call.
     */
    public WapoVideoViewHolder videoView;

    public PostTvLegacyPlayerImpl(Context context, VideoListener listener) {
        mAppContext = context;
        mListener = listener;
    }

    public Activity getActivity() {
        return ((PostTvApplication) mAppContext).getCurrentActivity();
    }

    @Override
    public String getId() {
        return mVideoId;
    }

    @Override
    public Video getVideo() {
        return mVideo;
    }

    @Override
    public void onActivityResume() {
        // Throws NullPointerException if called before playVideo has created the holder.
        videoView.resumeContent();
    }

    /**
     * Forwards the percentage unchanged as a VIDEO_PERCENTAGE_WATCHED tracking event.
     */
    public void onPlaybackPercentageComplete(int pct) {
        ((VideoManager) mListener).onTrackingEvent(TrackingType.VIDEO_PERCENTAGE_WATCHED, pct);
    }

    @Override
    public void onStickyPlayerStateChanged(boolean isShowing) {
    }

    @Override
    public void playVideo(Video video) {
        ((VideoManager) mListener).setIsLoading(true);

        mVideo = video;
        // The id is also handed to the holder as its video URL further down.
        mVideoId = mVideo.id;
        mHeadline = mVideo.headline;
        mShareUrl = mVideo.shareUrl;
        shouldPlayAds = mVideo.shouldPlayAds;

        ((VideoManager) mListener).mVideoFrameLayout.removeAllViews();

        if (videoView == null) {
            videoView = new WapoVideoViewHolder(this);
        }

        // Inflate the legacy player layout and wire its controls to the view holder
        videoView.context = mAppContext;
        View view = LayoutInflater.from(mAppContext).inflate(R.layout.legacy_player, null);
        videoView.layout_main = (ViewGroup) view.findViewById(R.id.layout_main);
        videoView.videoView = (TrackingTextureVideoView) view.findViewById(R.id.videoView);
        // The holder is the surface texture listener and also receives the view's callbacks and
        // completion events.
        videoView.videoView.setSurfaceTextureListener(videoView);
        videoView.videoView.addCallback(videoView);
        videoView.videoView.setCompleteCallback(videoView);
        videoView.title = (TextView) view.findViewById(R.id.playerTitleText);
        videoView.volumeButton = (ImageButton) view.findViewById(R.id.ib_volume);
        videoView.volumeButton.setOnClickListener(videoView);
        videoView.pipButton = (ImageButton) view.findViewById(R.id.controls_pip_btn);
        videoView.pipButton.setOnClickListener(videoView);
        videoView.pausePlayImage = (ImageView) view.findViewById(R.id.controls_pause_btn);
        videoView.pausePlayImage.setOnClickListener(videoView);
        videoView.timeline = (SeekBar) view.findViewById(R.id.time_line);
        videoView.timeline.setOnSeekBarChangeListener(videoView);
        videoView.currentTime = (TextView) view.findViewById(R.id.video_current_time);
        ImageView ccButton = (ImageView) view.findViewById(R.id.controls_cc_btn);
        videoView.shareImage = (ImageView) view.findViewById(R.id.controls_share_btn);
        videoView.shareImage.setOnClickListener(videoView);
        videoView.rotateImage = (ImageView) view.findViewById(R.id.controls_rotate_btn);
        videoView.rotateImage.setOnClickListener(videoView);
        videoView.adContainer = (ViewGroup) view.findViewById(R.id.layout_ad);
        videoView.hudContainer = (ViewGroup) view.findViewById(R.id.layout_hud);
        videoView.skipAdButton = (Button) view.findViewById(R.id.button_skipAd);
        videoView.skipAdButton.setOnClickListener(videoView);
        // A tap anywhere on the HUD parent is routed to the holder.
        view.findViewById(R.id.layout_hud_parent).setOnClickListener(videoView);
        ((VideoManager) mListener).addVideoView(view);

        videoView.title.setText(mHeadline);
        // The HUD starts hidden.
        videoView.toggleHUDVisibility(false);
        // The holder gets ad settings and URLs only after its views are attached, as the last
        // steps of playVideo.
        videoView.shouldShowAds = shouldPlayAds;
        videoView.videoURL = mVideoId;
        videoView.adTagURL = mVideo.adTagUrl;
    }

    @Override
    public void release() {
        // Pauses by simulating a tap on the pause/play control; nothing happens before playVideo
        // has run or while an ad is playing.
        if (videoView != null && !videoView.isPlayingAd) {
            videoView.pausePlayImage.performClick();
        }
    }

    /**
     * Passes the loading state straight to the manager, as playVideo does when it starts.
     */
    public void setLoading(boolean loading) {
        ((VideoManager) mListener).setIsLoading(loading);
    }
}
