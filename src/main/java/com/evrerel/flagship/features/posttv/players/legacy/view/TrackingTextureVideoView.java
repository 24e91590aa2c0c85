/*
 * Plays video with a MediaPlayer that renders into a supplied Surface and sizes the picture inside
 * this TextureView, tracking progress in an integer state. Lifecycle events are passed on to IMA
 * ad callbacks and to video view holders. openVideo creates a player and prepares it
 * asynchronously. onPrepared letterboxes the picture, applies any pending seek and starts playback
 * through each holder. stopAsync releases the player on a background thread, and the main-thread
 * follow-up clears it, resets state to 0 and lets onStop open a URI queued meanwhile. Registered
 * callbacks are cast to WapoVideoViewHolder, so a ClassCastException follows if they are any other
 * type.
 */
package com.evrerel.flagship.features.posttv.players.legacy.view;

import android.content.Context;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.posttv.listeners.VideoListener;
import com.evrerel.flagship.features.posttv.model.TrackingType;
import com.evrerel.flagship.features.posttv.players.legacy.Logger;
import com.evrerel.flagship.features.posttv.players.legacy.PostTvLegacyPlayerImpl;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TrackingTextureVideoView extends TextureView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {



    /**
     * True between detach and the next attach; onStop checks it so a detached view does not reopen
     * a queued URI.
     */
    public boolean onDetachedFromWindow;

    /**
     * Set when a stop arrives during preparation (state 3); onPrepared then releases the player
     * instead of playing.
     */
    public boolean shouldStopOnPrepare=false;

    /**
     * Null before the first openVideo and again after the release runnable's posted step runs;
     * each successful openVideo replaces it.
     */
    public MediaPlayer mMediaPlayer;

    /**
     * State codes used here: 0 no player, 3 preparing, 4 prepared, 2 playing, 1 set by pause, 6
     * stopping, -1 error.
     */
    public int state=0;

    /**
     * openVideo does nothing while this is null, so setSurface must be called before loading.
     */
    public Surface surface;

    /**
     * Filled by addCallback; each entry is cast to WapoVideoViewHolder in onError, onPrepared,
     * pause and start.
     */
    public final List<VideoPlayerCallback> videoPlayerCallbacks=new ArrayList(1);

    /**
     * Told of play, resume, pause and end, always with the current adMediaInfo.
     */
    public final List<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks=new ArrayList(1);
    /** The ad being played, as IMA handed it to loadAd; the ad callbacks report about it. */
    public AdMediaInfo adMediaInfo;


    /**
     * URI asked for while an old player was still being released; onStop opens it after release
     * and then clears it.
     */
    public Uri uriToLoad;

    /**
     * Width divided by height of the last prepared video, kept so a size change can refit without
     * a player; 1920x1080 gives about 1.78.
     */
    public float videoAspectRatio;

    public TrackingTextureVideoView(Context context) {
        super(context);
    }

    public TrackingTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackingTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Milliseconds stored by seekTo before playback is possible; onPrepared applies it only if it
     * is within the duration, then resets it to 0.
     */
    public int seekWhenPrepared = 0;

    /**
     * The stored callback must be a WapoVideoViewHolder, because onCompletion casts it.
     */
    public void setCompleteCallback(CompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
    }

    public CompleteCallback completeCallback;

    /**
     * Scales the texture to the largest box with the video's ratio and centres it. For example, in
     * a 1000x1000 view with ratio 2.0 the full width needs height 500, so the scale is (1, 0.5)
     * and the offset is 250 on y. A null player reuses the last stored ratio.
     */
    public final void handleAspectRatio(MediaPlayer mp) {
        if(mp!=null) {
            videoAspectRatio = (float) mp.getVideoWidth() / mp.getVideoHeight();
        }
        // if texture view is larger than aspect ratio ...
        int textureViewWidth, textureViewheight;
        int maxWidth = getWidth();
        int maxHeight = getHeight();
        // If the full width would leave spare height, bars go top and bottom. Otherwise the height
        // is kept. With ratio 0.5 in 1000x1000 the width becomes 500, shifted 250 on x.
        if (maxHeight > (int) (maxWidth / videoAspectRatio)) {
            textureViewheight = (int) (maxWidth / videoAspectRatio);
            textureViewWidth = maxWidth;
        } else {
            textureViewheight = maxHeight;
            textureViewWidth = (int) (maxHeight * videoAspectRatio);
        }
        int texTranslationX = (maxWidth - textureViewWidth) / 2;
        int texTranslationY = (maxHeight - textureViewheight) / 2;
        Matrix transform = new Matrix();
        // setScale replaces the matrix read here, so the result is only this scale plus the
        // translation.
        getTransform(transform);
        transform.setScale((float) textureViewWidth / maxWidth, (float) textureViewheight / maxHeight);
        transform.postTranslate(texTranslationX, texTranslationY);
        setTransform(transform);

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Ad callbacks hear onEnded before the holder's onComplete runs.
        int adCallbacksSize = adCallbacks.size();
        for (int i = 0; i < adCallbacksSize; i++) {
            adCallbacks.get(i).onEnded(adMediaInfo);
        }
        if(completeCallback !=null) {
            ((WapoVideoViewHolder) completeCallback).onComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("MediaPlayer-Wapo", Logger.buildMessage("onError %d", state));
        // Returning true below marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        state = -1;
        shouldStopOnPrepare = false;
        // State is -1 here, not 3, so stopAsync takes its release path whenever a player exists.
        stopPlayback();
        int adCallbacksSize = videoPlayerCallbacks.size();
        for (int i = 0; i < adCallbacksSize; i++) {
            ((WapoVideoViewHolder) videoPlayerCallbacks.get(i)).onError();
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        state = 4;//Prepared
        // A stop requested during preparation is carried out now, when the prepared player can be
        // stopped and released.
        if(shouldStopOnPrepare){
            shouldStopOnPrepare=false;
            stopPlayback();
            return;
        }
        handleAspectRatio(mp);
        int duration = getDuration();
        // State 4 counts as a playback state, so this is the real duration. The seek is skipped
        // when the duration is unknown or the target lies past the end.
        if(duration>0) {
            if (seekWhenPrepared <= duration) {
                mp.seekTo(seekWhenPrepared);
            }
        }
        seekWhenPrepared = 0;
        int adCallbacksSize = videoPlayerCallbacks.size();
        for (int i = 0; i < adCallbacksSize; i++) {
            WapoVideoViewHolder holder = (WapoVideoViewHolder) videoPlayerCallbacks.get(i);
            // A holder whose ad failed runs its ad-error handling instead of starting playback.
            if (holder.onAdError) {
                holder.handleAdError();
            } else {
                ((PostTvLegacyPlayerImpl) holder.communicator).setLoading(false);
                // resume from a previously saved position, if any
                if (holder.useSavedVideoPosition) {
                    // The saved position is used once: the flag is cleared and the position reset
                    // after seeking.
                    holder.useSavedVideoPosition = false;
                    if (holder.savedVideoPosition > 0) {
                        holder.videoView.seekTo(holder.savedVideoPosition);
                        holder.savedVideoPosition = 0;
                    }
                }
                holder.videoView.start();
                // Content start tracking and percentage tracking run only when no ad is playing.
                if (!holder.isPlayingAd) {
                    VideoListener listener = ((PostTvLegacyPlayerImpl) holder.communicator).mListener;
                    ((VideoManager) listener).onTrackingEvent(TrackingType.ON_PLAY_STARTED, null);
                    holder.mVideoTracker.startVideoTracking(new PercentageTrackingRunnable(holder),
                            holder.videoView.getDuration());
                }
                holder.playbackState = WapoVideoViewHolder.PLAYBACK_STATE.PLAYING;
                holder.togglePlayPauseImage(holder.playbackState);
                // The HUD is shown for content and hidden during an ad.
                holder.toggleHUDVisibility(!holder.isPlayingAd);
                holder.startUpdatingPlaybackProgress();
            }
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    public void setmMediaPlayer(MediaPlayer mMediaPlayer) {
        this.mMediaPlayer = mMediaPlayer;
    }

    @Override
    public void onAttachedToWindow() {
        onDetachedFromWindow = false;
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        onDetachedFromWindow = true;
        super.onDetachedFromWindow();
    }

    /**
     * Runs on the main thread after a release finishes. It opens the queued URI only when the view
     * is attached and a URI is waiting, then clears it.
     */
    public final void onStop() {
        // case 1 : view is detached from the window, nothing is loaded
        if (onDetachedFromWindow) {
            return;
        }
        // case 2 : no video is set to load
        if (uriToLoad == null) {
            return;
        }
        openVideo(uriToLoad);
        uriToLoad = null;
    }

    /**
     * Refits using the stored ratio, since no player is passed.
     */
    public void onSurfaceTextureSizeChanged() {
        handleAspectRatio(null);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVideoPath(String path) {
        openVideo(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        openVideo(uri);
    }


    /**
     * Returns -1 outside a playback state, including while preparing.
     */
    public int getDuration() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }
        return -1;
    }



    /**
     * Returns 0 outside a playback state.
     */
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * During preparation isInPlaybackState is false, so the position is stored for onPrepared.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    /**
     * setVolume(100) gives a full volume of 1.0, because the log term is taken as 0 when nothing
     * remains below the maximum. Exceptions are ignored.
     */
    public void unMute() {
        try {
            setVolume(100);
        } catch (Exception e) {
        }
    }

    /**
     * setVolume(0) gives 1 - ln100/ln100 = 0, which is silence.
     */
    public void mute() {
        try {
            setVolume(0);
        } catch (Exception e) {
        }
    }

    public void pause() {
        // Repeated pauses return early and do not notify again. Once past this check, callbacks
        // are notified even if the player was not playing.
        if (state == 1) {
            return;
        }
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            state = 1;
        }
        int adCallbacksSize = adCallbacks.size();
        for (int i = 0; i < adCallbacksSize; i++) {
            adCallbacks.get(i).onPause(adMediaInfo);
        }
        int videoPlayerCallbacksSize = videoPlayerCallbacks.size();
        for (int i = 0; i < videoPlayerCallbacksSize; i++) {
            ((WapoVideoViewHolder) videoPlayerCallbacks.get(i)).onPause();
        }
    }

    private void setVolume(int index) {
        if (mMediaPlayer == null) {
            return;
        }

        final int maxVolume = 100;
        final int currentVolume = index;
        // Logarithmic curve 1 - ln(100 - index)/ln(100). For index 50: 1 - 3.912/4.605 ≈ 0.15.
        final float volume = (float) (1 - ((maxVolume - currentVolume > 0 ? Math.log(maxVolume - currentVolume) : 0) / Math.log(maxVolume)));
        mMediaPlayer.setVolume(volume, volume);
    }

    public void start() {
        if (!isInPlaybackState()) {
            return;
        }
        mMediaPlayer.start();
        // The previous state picks the ad event. From 1 it is onResume, from 4 it is onPlay, and
        // from 2 no ad callback fires. Holders get onPlay on every start.
        int oldState = state;
        state = 2;//playing
        int videoPlayerCallbacksSize = videoPlayerCallbacks.size();
        for (int i = 0; i < videoPlayerCallbacksSize; i++) {
            ((WapoVideoViewHolder) videoPlayerCallbacks.get(i)).onPlay();
        }
        switch (oldState) {
            case 1:
                int adCallbacksSize1 = adCallbacks.size();
                for (int i = 0; i < adCallbacksSize1; i++) {
                    adCallbacks.get(i).onResume(adMediaInfo);
                }
                break;
            case 4:
                int adCallbacksSize0 = adCallbacks.size();
                for (int i = 0; i < adCallbacksSize0; i++) {
                    adCallbacks.get(i).onPlay(adMediaInfo);
                }
                break;

        }
    }

    /**
     * No duplicate check, so a holder added twice is notified twice.
     */
    public void addCallback(VideoPlayerCallback videoPlayerCallback) {
        videoPlayerCallbacks.add(videoPlayerCallback);
    }

    /**
     * Among the codes used here, only 4, 2 and 1 with a non-null player pass.
     */
    public final boolean isInPlaybackState() {
        return (mMediaPlayer != null &&
                state != -1 &&
                state != 6 &&
                state != 0 &&
                state != 3);

    }

    public void stopPlayback() {
        stopAsync();
    }

    /**
     * Checks run in this order: preparing defers to onPrepared, no player resets to 0, and
     * stopping already in progress does nothing. Otherwise state becomes 6 and the release runs
     * off the main thread. openVideo reads the resulting state.
     */
    public final void stopAsync(){
        if(state == 3){
            shouldStopOnPrepare = true;
            return;
        }
        if (mMediaPlayer == null) {
            state=0;
            return;
        }
        if (state == 6){
            return;
        }
        state = 6;//Stopping
        new Thread(new MediaPlayerReleaseRunnable(this)).start();
    }

    /**
     * Holds the view weakly and re-checks it before each use, so the background thread does not
     * keep a discarded view alive.
     */
    public static class MediaPlayerReleaseRunnable implements Runnable{
        public WeakReference<TrackingTextureVideoView> videoViewRef;
        public MediaPlayerReleaseRunnable(TrackingTextureVideoView videoView){
            videoViewRef=new WeakReference<>(videoView);
        }

        @Override
        public void run() {
            if(videoViewRef.get()==null){
                return;
            }
            MediaPlayer mp=videoViewRef.get().getmMediaPlayer();

            if(mp!=null){
                try {
                    // stop throws IllegalStateException in some player states; it is ignored so
                    // release still runs.
                    mp.stop();
                } catch (IllegalStateException e) {
                }
                mp.release();
            }

            if(videoViewRef.get()==null){
                return;
            }
            // Posting returns to the view's thread, where the player is cleared, state returns to
            // 0 and onStop opens any queued URI.
            videoViewRef.get().post(new Runnable() {
                @Override
                public void run() {
                    if(videoViewRef.get()==null){
                        return;
                    }
                    videoViewRef.get().setmMediaPlayer(null);
                    videoViewRef.get().setState(0);
                    videoViewRef.get().onStop();

                }
            });
        }
    }

    public void openVideo(Uri uri) {
        if (surface == null || uri == null) {
            return;
        }
        stopAsync();
        // After stopAsync, 6 means the old player is being released, so the URI is queued. 0 means
        // a new player can be built. Any other state, such as 3 while preparing, returns without
        // loading this URI.
        switch (state) {
            case 6://stopping
                uriToLoad = uri;
                return;
            case 0:
                break;
            default:
                return;
        }

        try {
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Audio focus is requested with no change listener.
            am.requestAudioFocus(null,  AudioManager.STREAM_MUSIC,  AudioManager.AUDIOFOCUS_GAIN);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setSurface(surface);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setDataSource(getContext(), uri);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepareAsync();

            // Preparation continues asynchronously; onPrepared or onError reports the result.
            state = 3; //preparing
            return;

        } catch (IOException ex) {
            Log.e("MediaPlayer-Wapo", Logger.buildMessage("openVideo"), ex);
            state = -1;
            // onError marks state -1 and releases the partly configured player through
            // stopPlayback, then notifies holders.
            onError(mMediaPlayer, 0, 0);
            return;
        } catch (Exception ex) {
            Log.e("MediaPlayer-Wapo", Logger.buildMessage("openVideo"), ex);
            state = -1;
            onError(mMediaPlayer, 0, 0);
        }

    }

    /**
     * Has no methods; implementations are cast to WapoVideoViewHolder to be called.
     */
    public interface VideoPlayerCallback {
    }

    /**
     * Has no methods; onCompletion casts it to WapoVideoViewHolder.
     */
    public interface CompleteCallback{
    }


}
