/*
 * Holds a public, reassignable static string tag with the same value as ArticleKeysK0.
 */
package app.article6;

public abstract class ArticleKeysJ0 {
    public static String TAG = "zw.h0";
}
