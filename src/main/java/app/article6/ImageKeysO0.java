/*
 * Holds a public, reassignable static string tag with the same value as ImageKeysN0.
 */
package app.article6;

public abstract class ImageKeysO0 {
    public static String TAG = "zw.l0";
}
