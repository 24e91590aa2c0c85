/*
 * Holds a public, reassignable static string tag with the same value as PlayerKeysG1.
 */
package app.article6;

public abstract class PlayerKeysF1 {
    public static String TAG = "zw.d1";
}
