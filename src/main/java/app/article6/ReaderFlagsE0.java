/*
 * Reports a feature switch that is always on, since the method returns true unconditionally.
 */
package app.article6;

public abstract class ReaderFlagsE0 {
    public static final boolean isSyncEnabled() {
        return true;
    }
}
