/*
 * Reads the holder's current playback position, turns it into a completion percentage through the
 * holder's tracker, and reports that percentage to the player behind the communicator.
 */
package com.evrerel.flagship.features.posttv.players.legacy.view;

import com.evrerel.flagship.features.posttv.players.legacy.PostTvLegacyPlayerImpl;

class PercentageTrackingRunnable implements Runnable {

  private final WapoVideoViewHolder holder;

  PercentageTrackingRunnable(WapoVideoViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    // If either the tracker or the communicator is missing, the run ends quietly, since both are
    // needed below.
    if (holder.mVideoTracker == null || holder.communicator == null) {
      return;
    }
    int currentPositionMillis = holder.videoView.getCurrentPosition();
    int percentageComplete = holder.mVideoTracker.trackPercentageComplete(currentPositionMillis);
    ((PostTvLegacyPlayerImpl)holder.communicator).onPlaybackPercentageComplete(percentageComplete);
  }
}
