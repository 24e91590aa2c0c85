/*
 * Holds a public, reassignable static string tag with the same value as PlayerKeysF1.
 */
package app.article6;

public abstract class PlayerKeysG1 {
    public static String TAG = "zw.d1";
}
