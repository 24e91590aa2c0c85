/*
 * Error codes for the video player, with UNKNOWN first. all() builds a new array on each call
 * holding every constant in declaration order.
 */
package app.player;

public enum PlayerErrorCode {
    UNKNOWN,
    INVALID_PARAMETER_IN_REQUEST,
    HTML_5_PLAYER,
    VIDEO_NOT_FOUND,
    VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER;

    public static final PlayerErrorCode[] all()
    {
        return new PlayerErrorCode[]{
                UNKNOWN,
                INVALID_PARAMETER_IN_REQUEST,
                HTML_5_PLAYER,
                VIDEO_NOT_FOUND,
                VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER
        };
    }
}
