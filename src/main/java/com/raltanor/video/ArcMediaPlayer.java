package com.raltanor.video;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * The SDK's video player: one Media3 ExoPlayer that plays one media item at a time. The app keeps a
 * single instance (PlaybackHolder, AudioPlayerManager), pauses it when a screen goes away and reads
 * its position to resume there later.
 */
public class ArcMediaPlayer {
    private final ExoPlayer player;

    private ArcMediaPlayer(ExoPlayer player) {
        this.player = player;
    }

    public static ArcMediaPlayer createPlayer(Context context) {
        return new ArcMediaPlayer(new ExoPlayer.Builder(context).build());
    }

    /**
     * The ExoPlayer that a player view shows.
     */
    public ExoPlayer getPlayer() {
        return player;
    }

    /**
     * Replaces the current item with the stream at url and prepares it; playback starts with play().
     */
    public void initMedia(String url) {
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
    }

    public void play() {
        player.play();
    }

    public void pause() {
        player.pause();
    }

    /**
     * Stops playback and drops the item. The player stays usable, since the app keeps this instance
     * after a list or an article is left.
     */
    public void finish() {
        player.stop();
        player.clearMediaItems();
    }

    /**
     * The position in the current item, in milliseconds.
     */
    public long getPlayerPosition() {
        return player.getCurrentPosition();
    }
}
