/*
 * Holds a public, reassignable static string tag with the same value as VideoKeysS0.
 */
package app.article6;

public abstract class VideoKeysR0 {
    public static String TAG = "zw.p0";
}
