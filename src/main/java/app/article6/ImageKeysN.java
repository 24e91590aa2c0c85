/*
 * Holds a public, reassignable static string tag with the same value as ImageKeysO.
 */
package app.article6;

public abstract class ImageKeysN {
    public static String TAG = "zw.l";
}
