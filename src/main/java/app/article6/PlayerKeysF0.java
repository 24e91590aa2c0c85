/*
 * Holds a public, reassignable static string tag with the same value as PlayerKeysG0.
 */
package app.article6;

public abstract class PlayerKeysF0 {
    public static String TAG = "zw.c0";
}
