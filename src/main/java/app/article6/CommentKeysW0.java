/*
 * Holds a public, reassignable static string tag with the same value as CommentKeysV0.
 */
package app.article6;

public abstract class CommentKeysW0 {
    public static String TAG = "zw.t0";
}
