/*
 * Declares one callback that receives a String key for loading into a web view.
 */
package com.evrerel.flagship.features.articles.recycler;

public interface ArticleLoadInWebView {
    void loadArticleInWebView(String key);
}
