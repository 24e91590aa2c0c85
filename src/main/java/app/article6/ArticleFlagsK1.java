/*
 * Reports a feature switch that is always on, since the method returns true unconditionally.
 */
package app.article6;

public abstract class ArticleFlagsK1 {
    public static final boolean isDarkModeEnabled() {
        return true;
    }
}
