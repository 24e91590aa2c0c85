/*
 * Callback contract for YouTubePlayer events, covering readiness, state, errors, quality, rate,
 * timing and video changes, where each callback receives the player that raised it.
 */
package ui.player;

import app.player.PlaybackRate;
import app.player.PlayerErrorCode;
import app.player.PlayerState;
import app.player.VideoQuality;
import app.player.YouTubePlayer;

public interface PlayerEventListener {
    void onApiChange(YouTubePlayer player);
    void onCurrentTime(YouTubePlayer player, float time);
    void onDuration(YouTubePlayer player, float duration);
    void onError(YouTubePlayer player, PlayerErrorCode error);
    /**
     * Receives how much of the video has loaded, given as a float fraction.
     */
    void onLoadedFraction(YouTubePlayer player, float fraction);
    void onPlaybackQuality(YouTubePlayer player, VideoQuality quality);
    void onPlaybackRateChange(YouTubePlayer player, PlaybackRate rate);
    void onReady(YouTubePlayer player);
    void onStateChange(YouTubePlayer player, PlayerState state);
    /**
     * Receives the identifier of the video the player is on.
     */
    void onVideoId(YouTubePlayer player, String videoId);
}
