/*
 * Defines two custom media3 session commands, each with an action string and empty extras.
 */
package app.media;

import android.os.Bundle;

import androidx.media3.session.SessionCommand;

public abstract class PlaybackActions {
    public static final SessionCommand rewind10 = new SessionCommand("REWIND_10", Bundle.EMPTY);
    public static final SessionCommand fastForward10 = new SessionCommand("FAST_FWD_10", Bundle.EMPTY);

    /**
     * Returns the shared constant, so equality checks against received commands compare the same
     * instance.
     */
    public static final SessionCommand getRewind10() {
        return rewind10;
    }

    public static final SessionCommand getFastForward10() {
        return fastForward10;
    }
}
