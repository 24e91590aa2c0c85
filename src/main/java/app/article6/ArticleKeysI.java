/*
 * Holds a public, reassignable static string tag with the same value as ArticleKeysJ.
 */
package app.article6;

public abstract class ArticleKeysI {
    public static String TAG = "zw.a";
}
