/*
 * Holds a public static tag string that is not final, so callers can reassign it.
 */
package app.article4;

public abstract class ThirdTag {
    public static String TAG = "kx.e";
}
