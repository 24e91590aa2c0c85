/*
 * Feature switch whose isEnabled always returns true, with no condition.
 */
package app.article4;

public abstract class ActiveToggle {
    public static boolean isEnabled() {
        return true;
    }
}
