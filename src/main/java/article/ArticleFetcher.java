package article;

import async.ResultCallback;

/**
 * Retrieves an article identified by str and reports to a ResultCallback.
 */
public interface ArticleFetcher {
    Object getArticle(String str, ResultCallback callback);
}
