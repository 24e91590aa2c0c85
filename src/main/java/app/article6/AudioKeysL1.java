/*
 * Holds a public, reassignable static string tag with the same value as AudioKeysM1.
 */
package app.article6;

public abstract class AudioKeysL1 {
    public static String TAG = "zw.h1";
}
