/*
 * Reports a feature switch that is always on, since the method returns true unconditionally.
 */
package app.article6;

public abstract class VideoFlagsU {
    public static final boolean isCompactEnabled() {
        return true;
    }
}
