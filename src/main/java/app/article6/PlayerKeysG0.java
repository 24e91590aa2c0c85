/*
 * Holds a public, reassignable static string tag with the same value as PlayerKeysF0.
 */
package app.article6;

public abstract class PlayerKeysG0 {
    public static String TAG = "zw.c0";
}
