/*
 * Holds a public, reassignable static string tag with the same value as ReaderKeysC1.
 */
package app.article6;

public abstract class ReaderKeysB1 {
    public static String TAG = "zw.z0";
}
