/*
 * Holds a public, reassignable static string tag with the same value as ReaderKeysB0.
 */
package app.article6;

public abstract class ReaderKeysA0 {
    public static String TAG = "zw.y";
}
