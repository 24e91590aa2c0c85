/*
 * Holds a public, reassignable static string tag with the same value as ReaderKeysB1.
 */
package app.article6;

public abstract class ReaderKeysC1 {
    public static String TAG = "zw.z0";
}
