/*
 * Mutable holder that pairs an article id with its loaded model or an error message. Only the id
 * is set by the constructor, so content and error stay null until their setters run.
 */
package com.evrerel.flagship.features.articles;

import com.evrerel.flagship.features.articles.models.ArticleModel;

public class ArticleData {

    public ArticleModel articleContent;
    public String id;
    public String error;


    public ArticleData(String id) {
        this.id = id;
    }

    public ArticleModel getArticleContent() {
        return articleContent;
    }

    public String getError() {
        return error;
    }

    public String getId() {
        return id;
    }

    public void setArticleContent(ArticleModel articleContent) {
        this.articleContent = articleContent;
    }

    public void setError(String error) {
        this.error = error;
    }
}
