package ui.player;

import app.player.a_2;
import app.player.b_2;
import app.player.c_2;
import app.player.d_2;
import app.player.e_2;

/**
 * Each callback receives the player as its first argument, so one listener can tell several
 * players apart.
 */
public interface PlayerEventListener {
    void onApiChange(e_2 player);
    void onCurrentTime(e_2 player, float time);
    void onDuration(e_2 player, float duration);
    void onError(e_2 player, b_2 error);
    void onLoadedFraction(e_2 player, float fraction);
    void onPlaybackQuality(e_2 player, a_2 quality);
    void onPlaybackRateChange(e_2 player, d_2 rate);
    void onReady(e_2 player);
    void onStateChange(e_2 player, c_2 state);
    void onVideoId(e_2 player, String videoId);
}
