/*
 * Holds a public, reassignable static string tag with the same value as ImageKeysO0.
 */
package app.article6;

public abstract class ImageKeysN0 {
    public static String TAG = "zw.l0";
}
