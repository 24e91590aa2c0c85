/*
 * Holds a public, reassignable static string tag with the same value as ArticleKeysJ0.
 */
package app.article6;

public abstract class ArticleKeysK0 {
    public static String TAG = "zw.h0";
}
