/*
 * Reports a feature switch that is always on, since the method returns true unconditionally.
 */
package app.article6;

public abstract class ImageFlagsQ {
    public static final boolean isAnimationEnabled() {
        return true;
    }
}
