/*
 * Drives a texture-backed video view for a player that can show an IMA ad before its content,
 * acting as the ad player, surface listener, seek bar listener and click handler. When the surface
 * first becomes available, loadContent either requests ads through an AdsControllerImpl or sets
 * the content URL directly. When an ad ends, fails or is skipped, onComplete hands over to
 * onContentResumed, which clears shouldShowAds and calls loadContent again so the content plays.
 * While playing, a single-thread scheduler refreshes the seek bar and remaining-time label every
 * second; it is shut down on completion or when the surface is destroyed. The fullscreen button
 * moves the player layout between its original parent and a fullscreen dialog.
 */
package com.evrerel.flagship.features.posttv.players.legacy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.evrerel.flagship.features.posttv.R;
import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.posttv.listeners.PostTvActivity;
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication;
import com.evrerel.flagship.features.posttv.listeners.VideoListener;
import com.evrerel.flagship.features.posttv.model.TrackingType;
import com.evrerel.flagship.features.posttv.players.legacy.LegacyVideoTracker;
import com.evrerel.flagship.features.posttv.players.legacy.PostTvLegacyPlayerImpl;
import com.evrerel.flagship.features.posttv.players.legacy.ads.AdsControllerImpl;
import com.evrerel.flagship.features.posttv.players.legacy.ads.WapoAdsListener;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WapoVideoViewHolder implements TextureView.SurfaceTextureListener,
    VideoAdPlayer,
    WapoAdsListener,
    TrackingTextureVideoView.VideoPlayerCallback,
    TrackingTextureVideoView.CompleteCallback,
    SeekBar.OnSeekBarChangeListener,
    View.OnClickListener  {

  /**
   * Several paths cast this to PostTvLegacyPlayerImpl, so any other implementation throws
   * ClassCastException on mute, completion, playAd, fullscreen or share.
   */
  public final WapoVideoViewCommunicator communicator;

  /**
   * Set by handleAdError so that the next onContentResumed call returns once without reloading,
   * then is cleared.
   */
  public boolean onAdError;
  /**
   * Captured from the view when the surface is destroyed.
   */
  public int savedVideoPosition;
  public boolean isMute;

  /**
   * True while the user drags the seek bar; it suppresses timeline and label updates so they do
   * not fight the drag.
   */
  public boolean isUserSeeking;
  /**
   * Target position in milliseconds, computed in onProgressChanged and applied when the drag ends.
   */
  public int seekDuration = 0;

  /**
   * Cleared in onContentResumed, so the second loadContent call goes straight to videoURL.
   */
  public boolean shouldShowAds;

  public Context context;

  public TextView title;
  public TextView currentTime;
  public SeekBar timeline;
  public Button skipAdButton;
  public String videoURL;
  public String adTagURL;
  public ViewGroup adContainer;

  public ImageButton volumeButton;

  public boolean onAdPathSet;
  public ImageView rotateImage;

  public AdsControllerImpl adsController;

  /**
   * A non-null executor means progress updates are running; it is nulled on stop so the next start
   * builds a fresh one.
   */
  public ScheduledExecutorService mExecutor;
  public Runnable progressUpdateTask;

  public ViewGroup layout_main;

  public TrackingTextureVideoView videoView;

  public ImageView pausePlayImage;
  public ViewGroup hudContainer;
  public ImageButton pipButton;
  public ImageView shareImage;

  /**
   * Recorded on the first fullscreen toggle, before layout_main is moved into the dialog, so it
   * can be put back later.
   */
  public ViewGroup playerOriginalParent;

  public Dialog mFullScreenDialog;

  /**
   * Stops content from loading twice while one surface stays alive; it is reset when the surface
   * is destroyed.
   */
  public boolean alreadySetSurface;

  public enum PLAYBACK_STATE {PLAYING, PAUSED}

  public boolean useSavedVideoPosition;
  public boolean isFullScreen;
  public PLAYBACK_STATE playbackState = PLAYBACK_STATE.PAUSED;

  /**
   * Decides in onComplete whether the media that just ended was an ad, which leads to content, or
   * the content itself, which leads to a completion event.
   */
  public boolean isPlayingAd;

  public LegacyVideoTracker mVideoTracker;

  public interface WapoVideoViewCommunicator {
  }

  /**
   * Only the tracker is created here; the context, views and URLs must be assigned before the
   * surface or click callbacks fire.
   */
  public WapoVideoViewHolder(WapoVideoViewCommunicator communicator) {
    this.communicator = communicator;
    mVideoTracker = new LegacyVideoTracker();
  }

  @Override
  public VideoProgressUpdate getAdProgress() {
    int duration = videoView.getDuration();
    // A duration of zero or less means the media is not prepared yet, so IMA is told that the time
    // is not ready.
    if (duration <= 0) {
      return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }
    return new VideoProgressUpdate(videoView.getCurrentPosition(), duration);
  }

  /**
   * Forces the ad branch of onComplete so content loads now; onAdError is cleared first so that
   * onContentResumed goes through, then set so the next onContentResumed call is skipped once.
   */
  public final void handleAdError() {
    onAdError = false;
    isPlayingAd = true;
    onComplete();
    onAdError = true;
    onAdPathSet = false;
  }

  public void onError() {}

  @Override
  public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
    onAdPathSet = true;
    // The ad's media info is stored on the view before its URL is set as the path.
    videoView.adMediaInfo = adMediaInfo;
    videoView.setVideoPath(adMediaInfo.getUrl());
  }

  public final void loadContent() {
    // Ads are requested only when both conditions hold; an empty or null tag falls through to
    // plain content.
    if (shouldShowAds && !TextUtils.isEmpty(adTagURL)) {
      String adTagUrl = adTagURL;
      adsController = new AdsControllerImpl(context, this, this, adContainer);
      // Replace the [timestamp] macro in the ad tag with the current time
      adTagUrl = adTagUrl.replaceAll("\\[(?i)timestamp]", Long.toString(new Date().getTime()));
      // The (?i) flag makes the macro match in any case, so "[TIMESTAMP]" is also replaced by
      // epoch milliseconds before the URL passes through Uri.
      adsController.setAdTagUrl(Uri.parse(adTagUrl).toString());
      adsController.requestAds();
    } else {
      videoView.setVideoPath(videoURL);
    }
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.ib_volume) {
      // getVolume reports 0 or 100 from this same flag, so the icon, the view and the ad player's
      // view of volume stay in step.
      isMute = !isMute;
      if (isMute) {
        volumeButton.setImageResource(R.drawable.mute);
        videoView.mute();
      } else {
        volumeButton.setImageResource(R.drawable.mute_off);
        videoView.unMute();
      }
      PostTvLegacyPlayerImpl player = (PostTvLegacyPlayerImpl) communicator;
      ((PostTvActivity) ((PostTvApplication) player.mAppContext).getCurrentActivity())
          .onTrackingEvent(TrackingType.ON_MUTE, player.mVideo, true);
    } else if (v.getId() == R.id.button_skipAd) {
      // Skipping runs the normal completion path; with isPlayingAd true, this stops the ad and
      // loads content.
      onComplete();
    } else if (v.getId() == R.id.controls_pip_btn) {
      // PIP not handled. just switch btn for now
      pipButton.setImageResource(R.drawable.ic_picture_in_picture_alt_white_24dp);
    } else if (v.getId() == R.id.controls_pause_btn) {
      if (playbackState == PLAYBACK_STATE.PLAYING) {
        togglePlayPauseImage(PLAYBACK_STATE.PAUSED);
        if (videoView != null) {
          videoView.pause();
        }
        playbackState = PLAYBACK_STATE.PAUSED;
      } else {
        // Resuming restarts the once-a-second progress updates; startUpdatingPlaybackProgress does
        // nothing if an executor already exists.
        togglePlayPauseImage(PLAYBACK_STATE.PLAYING);
        if (videoView != null) {
          videoView.start();
        }
        startUpdatingPlaybackProgress();
        playbackState = PLAYBACK_STATE.PLAYING;
      }
    } else if (v.getId() == R.id.layout_hud_parent) {
      toggleHUDVisibility(hudContainer.getVisibility() != View.VISIBLE);
    } else if (v.getId() == R.id.controls_rotate_btn) {
      isFullScreen = !isFullScreen;
      rotateImage.setImageResource(isFullScreen ? R.drawable.ic_full_screen_collapse : R.drawable.ic_full_screen_expand);

      Activity activity = ((PostTvLegacyPlayerImpl) communicator).getActivity();
      if (activity == null || activity.isFinishing()) {
        return;
      }

      // After the first move, layout_main's parent is the dialog's frame, so the original parent
      // is read only while it is still null.
      if (playerOriginalParent == null) {
        playerOriginalParent = (ViewGroup)layout_main.getParent();
      }
      useSavedVideoPosition = true;

      if (mFullScreenDialog == null) {
        // The dialog is built once and reused; a back press first clicks the rotate button, which
        // moves the layout back and flips the flag before the default back handling closes the
        // dialog.
        mFullScreenDialog = new Dialog(((PostTvLegacyPlayerImpl) communicator).getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen){
          @Override
          public void onBackPressed() {
            rotateImage.callOnClick();
            super.onBackPressed();
          }
        };
      }

      if (isFullScreen) {
        // A view can have only one parent, so it is detached first; otherwise addContentView
        // throws IllegalStateException.
        playerOriginalParent.removeView(layout_main);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mFullScreenDialog.addContentView(layout_main, lp);
        mFullScreenDialog.show();

        VideoListener listener = ((PostTvLegacyPlayerImpl) communicator).mListener;
        ((VideoManager) listener).onTrackingEvent(TrackingType.ON_OPEN_FULL_SCREEN, null);

      } else {

        // While in fullscreen, the layout's parent is the dialog's content frame, so it is removed
        // from there and appended back to the original parent before the dialog is dismissed.
        ViewGroup dialogFrame = (ViewGroup)layout_main.getParent();
        dialogFrame.removeView(layout_main);

        playerOriginalParent.addView(layout_main);
        mFullScreenDialog.dismiss();
      }

    } else if (v.getId() == R.id.controls_share_btn) {
      // A share tracking event is always sent, but the share sheet opens only when the current
      // activity is a PostTvActivity.
      PostTvLegacyPlayerImpl player = (PostTvLegacyPlayerImpl) communicator;
      ((VideoManager) player.mListener).onTrackingEvent(TrackingType.ON_SHARE, player.mVideo);
      Activity currentActivity = ((PostTvApplication) player.mAppContext).getCurrentActivity();
      if (currentActivity instanceof PostTvActivity) {
        ((PostTvActivity) currentActivity).shareVideo(player.mHeadline, player.mShareUrl);
      }
    }
  }

  /**
   * Shared by natural end of playback, a skipped ad and an ad error: it resets the play icon and
   * stops progress updates and tracking before choosing a branch.
   */
  public void onComplete() {
    playbackState = PLAYBACK_STATE.PAUSED;
    togglePlayPauseImage(playbackState);
    if (mExecutor != null) {
      mExecutor.shutdownNow();
      mExecutor = null;
      progressUpdateTask = null;
    }
    mVideoTracker.stopVideoTracking();
    if (isPlayingAd) {
      isPlayingAd = false;
      if (adsController != null) {
        adsController.stop();
      }
      onContentResumed();
    } else {
      // main content ended
      VideoListener listener = ((PostTvLegacyPlayerImpl) communicator).mListener;
      ((VideoManager) listener).onTrackingEvent(TrackingType.ON_PLAY_COMPLETED, null);
    }
  }

  @Override
  public void playAd(AdMediaInfo adMediaInfo) {
    ((PostTvLegacyPlayerImpl)communicator).setLoading(false);
    isPlayingAd = true;
  }

  @Override
  public void addCallback(VideoAdPlayerCallback callback) {
    // no-op
  }

  public void onAdPlay() {}

  @Override
  public void pauseAd(AdMediaInfo adMediaInfo) {}

  public void resumeAd() {}

  @Override
  public void stopAd(AdMediaInfo adMediaInfo) {}

  @Override
  public void release() {}

  @Override
  public int getVolume() {
    return isMute ? 0 : 100;
  }

  public void onPause() {
    // no-op
  }

  public void onPlay() {

  }

  public void onPlaybackResumed() {

  }

  @Override
  public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
    // no-op
  }

  public void onContentResumed() {
    if (onAdError) {
      onAdError = false;
      return;
    }
    // The ad UI is hidden and the controls are shown; with shouldShowAds false, loadContent sets
    // videoURL instead of requesting ads again.
    adContainer.setVisibility(View.INVISIBLE);
    skipAdButton.setVisibility(View.INVISIBLE);
    toggleHUDVisibility(true);
    ((PostTvLegacyPlayerImpl)communicator).setLoading(true);
    shouldShowAds = false;
    loadContent();
  }

  public void resumeContent() {

  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    if (! fromUser) {
      // We're not interested in programmatically generated changes to
      // the progress bar's position.
      return;
    }

    // Progress is treated as a percentage of duration, multiplied as a long; for example, a
    // duration of 200000 ms at progress 25 gives seekDuration 50000 and remaining 150000.
    long duration = videoView.getDuration();
    seekDuration = (int) (duration * progress / 100L);
    final int remaining = (int) duration - seekDuration;

    if (!isUserSeeking) {
      timeline.setProgress(progress);
      currentTime.post(new Runnable() {
        @Override
        public void run() {
          // Example: remaining 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s and shows
          // "1:02:05"; 65000 ms shows "01:05".
          int hours = (int) (remaining / 1000) / 3600;
          int minutes = (int) ((remaining / 1000) / 60) % 60;
          int seconds = (int) (remaining / 1000) % 60;
          String displayTime = (hours > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
          currentTime.setText(displayTime);
        }
      });
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    isUserSeeking = true;
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    isUserSeeking = false;

    // The user has finished dragging the seek bar, so seeks to the new
    // position.
    videoView.seekTo(seekDuration);
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    // Each surface loads content once; onSurfaceTextureDestroyed resets this flag so a new surface
    // loads again.
    if (alreadySetSurface) {
      return;
    }

    alreadySetSurface = true;
    if (videoView != null) {
      videoView.setSurface(new Surface(surface));
    }
    loadContent();
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    if (null != videoView) {
      videoView.onSurfaceTextureSizeChanged();
    }
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    alreadySetSurface = false;
    // The position is saved before stopPlayback, and ad state is cleared so a later surface starts
    // from loadContent without a stale ad flag.
    savedVideoPosition = videoView.getCurrentPosition();
    isPlayingAd = false;
    if (adsController != null) {
      adsController.stop();
    }
    stopUpdatingPlaybackProgress();
    mVideoTracker.stopVideoTracking();
    if(videoView != null){
      videoView.stopPlayback();
    }
    // Returning false tells TextureView not to release the SurfaceTexture itself.
    return false;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
  }

  public final void startUpdatingPlaybackProgress() {
    // The task is built lazily and runs at once, then every 1000 ms on the executor thread; for
    // example, at position 30000 of 120000, it passes remaining 90000 and percent 25.
    if (mExecutor == null) {
      mExecutor = Executors.newSingleThreadScheduledExecutor();
      if (progressUpdateTask == null) {
        progressUpdateTask = new Runnable() {
          @Override
          public void run() {
            if (videoView != null) {
              int currentPosition = videoView.getCurrentPosition();
              int totalLength = videoView.getDuration();
              // Skips ticks until the media is prepared, which also avoids dividing by zero.
              if (totalLength > 0) {
                updateTimeViews(totalLength - currentPosition, currentPosition * 100 / totalLength);
              }
            }
          }
        };
      }
      mExecutor.scheduleAtFixedRate(progressUpdateTask, 0, 1000, TimeUnit.MILLISECONDS);
    }
  }

  public final void stopUpdatingPlaybackProgress() {
    if (mExecutor != null) {
      // shutdownNow interrupts the running tick, and nulling both fields lets the next start build
      // a new executor, because a shut-down one rejects tasks.
      mExecutor.shutdownNow();
      mExecutor = null;
      progressUpdateTask = null;
    }
  }

  public void toggleHUDVisibility(boolean visible) {
    hudContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  public final void togglePlayPauseImage(PLAYBACK_STATE state) {
    pausePlayImage.setImageResource(state == PLAYBACK_STATE.PLAYING ? R.drawable.mp_media_pause : R.drawable.mp_media_play);
  }

  public final void updateTimeViews(final int remainingTime, final int percent) {
    if (!isUserSeeking) {
      timeline.setProgress(percent);
      currentTime.post(new Runnable() {
        @Override
        public void run() {
          // Whole seconds only; for example, remainingTime 125999 gives 0 h, 2 min and 5 s, shown
          // as "02:05".
          int hours = (remainingTime / 1000) / 3600;
          int minutes = ((remainingTime / 1000) / 60) % 60;
          int seconds = (remainingTime / 1000) % 60;
          String displayTime = hours > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
              : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
          currentTime.setText(displayTime);
        }
      });
    }
  }

}
