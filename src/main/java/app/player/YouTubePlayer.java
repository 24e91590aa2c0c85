/*
 * Controls a video player. It loads or cues a video by id from a start time in seconds, pauses
 * playback, and answers whether a listener can seek or play.
 */
package app.player;

import ui.player.PlayerEventListener;

public interface YouTubePlayer
{
    boolean canSeek(PlayerEventListener listener);

    boolean canPlay(PlayerEventListener listener);

    void loadVideo(String videoId, float startSeconds);

    void cueVideo(String videoId, float startSeconds);

    void pause();
}
