/*
 * Sets up a YouTube player once initialization succeeds, leaving failure handling to the subclass
 * the caller supplies.
 */
package com.selrator.video;

import com.google.android.youtube.player.YouTubePlayer;

public abstract class YouTubeController implements YouTubePlayer.OnInitializedListener {
    public final String videoId;

    public YouTubeController(CommonVideoActivity activity, String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // The player rotates the screen for fullscreen, goes fullscreen whenever in landscape, and
        // manages the system UI itself.
        player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
        // A restored player already holds its video, so it only resumes; a fresh one cues the id,
        // loading it without starting playback.
        if (wasRestored) {
            player.play();
        } else {
            player.cueVideo(videoId);
        }
    }

}
