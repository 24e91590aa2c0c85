/*
 * Feature switch whose isEnabled always returns true, with no condition.
 */
package app.article4;

public abstract class EnabledToggle {
    public static boolean isEnabled() {
        return true;
    }
}
