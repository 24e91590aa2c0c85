package app.media;

import android.os.Bundle;

import mediasession.CustomCommand;

public abstract class PlaybackActions {
    /**
     * Shared commands identified by name; both carry empty Bundle extras.
     */
    public static final CustomCommand rewind10 = new CustomCommand("REWIND_10", Bundle.EMPTY);
    public static final CustomCommand fastForward10 = new CustomCommand("FAST_FWD_10", Bundle.EMPTY);

    public static final CustomCommand getRewind10() {
        return rewind10;
    }

    public static final CustomCommand getFastForward10() {
        return fastForward10;
    }
}
