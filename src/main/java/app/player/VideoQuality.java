/*
 * Video quality levels from SMALL to HIGH_RES, plus UNKNOWN and DEFAULT. all() returns a new array
 * in declaration order.
 */
package app.player;

public enum VideoQuality {
    UNKNOWN,
    SMALL,
    MEDIUM,
    LARGE,
    HD720,
    HD1080,
    HIGH_RES,
    DEFAULT;

    public static final VideoQuality[] all()
    {
        return new VideoQuality[]{
                UNKNOWN,
                SMALL,
                MEDIUM,
                LARGE,
                HD720,
                HD1080,
                HIGH_RES,
                DEFAULT
        };
    }
}
