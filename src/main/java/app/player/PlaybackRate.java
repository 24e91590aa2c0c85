/*
 * Playback speeds from a quarter to double speed, plus UNKNOWN. all() returns a new array of them
 * in declaration order.
 */
package app.player;

public enum PlaybackRate {
    UNKNOWN,
    RATE_0_25,
    RATE_0_5,
    RATE_1,
    RATE_1_5,
    RATE_2;

    public static final PlaybackRate[] all()
    {
        return new PlaybackRate[]{
                UNKNOWN,
                RATE_0_25,
                RATE_0_5,
                RATE_1,
                RATE_1_5,
                RATE_2
        };
    }
}
