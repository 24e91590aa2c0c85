/*
 * States of the video player, from UNSTARTED through VIDEO_CUED, plus UNKNOWN. all() returns a new
 * array in declaration order.
 */
package app.player;

public enum PlayerState {
    UNKNOWN,
    UNSTARTED,
    ENDED,
    PLAYING,
    PAUSED,
    BUFFERING,
    VIDEO_CUED;

    public static final PlayerState[] all()
    {
        return new PlayerState[]{
                UNKNOWN,
                UNSTARTED,
                ENDED,
                PLAYING,
                PAUSED,
                BUFFERING,
                VIDEO_CUED
        };
    }
}
