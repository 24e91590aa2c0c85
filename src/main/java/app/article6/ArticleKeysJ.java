/*
 * Holds a public, reassignable static string tag with the same value as ArticleKeysI.
 */
package app.article6;

public abstract class ArticleKeysJ {
    public static String TAG = "zw.a";
}
