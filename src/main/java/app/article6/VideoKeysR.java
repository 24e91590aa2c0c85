/*
 * Holds a public, reassignable static string tag that no other shown class shares.
 */
package app.article6;

public abstract class VideoKeysR {
    public static String TAG = "zw.p";
}
