/*
 * Reports a feature switch that is always on, since the method returns true unconditionally.
 */
package app.article6;

public abstract class VideoFlagsU0 {
    public static final boolean isAdsEnabled() {
        return true;
    }
}
