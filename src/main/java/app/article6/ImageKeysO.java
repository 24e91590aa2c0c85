/*
 * Holds a public, reassignable static string tag with the same value as ImageKeysN.
 */
package app.article6;

public abstract class ImageKeysO {
    public static String TAG = "zw.l";
}
