/*
 * Holds two public URL fields for articles, read through final getters; the static method has an
 * empty body.
 */
package com.selrator.config;

public final class Articles {
    public String articleRequestUrl;
    public String articleUrl;

    public final String getArticleRequestUrl() {
        return this.articleRequestUrl;
    }

    public final String getArticleUrl() {
        return this.articleUrl;
    }

    public static void articleRequestUrl$annotations() {
    }
}
