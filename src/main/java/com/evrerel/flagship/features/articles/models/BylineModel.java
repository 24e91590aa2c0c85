package com.evrerel.flagship.features.articles.models;

/**
 * One byline of an article, as HTML.
 */
public class BylineModel extends ArticleModelItem {
  public String content;

  public String getContent() {
    return content;
  }

  public void setContent(final String content) {
    this.content = content;
  }
}
