/*
 * Holds a public, reassignable static string tag with the same value as ReaderKeysA0.
 */
package app.article6;

public abstract class ReaderKeysB0 {
    public static String TAG = "zw.y";
}
