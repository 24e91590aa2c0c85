/*
 * Holds the headline text in a public field, also read and written through its accessors.
 */
package com.evrerel.flagship.features.articles.models;

/**
 * The headline of an article.
 */
public class TitleModel extends ArticleModelItem {
  public String content;

  public String getContent() {
    return content;
  }

  public void setContent(final String content) {
    this.content = content;
  }
}
