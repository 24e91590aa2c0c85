package com.evrerel.flagship.features.articles.models;

/**
 * The deck (standfirst) of an article, as plain text.
 */
public class DeckModel extends ArticleModelItem {
  public String content;

  public String getContent() {
    return content;
  }

  public void setContent(final String content) {
    this.content = content;
  }
}
