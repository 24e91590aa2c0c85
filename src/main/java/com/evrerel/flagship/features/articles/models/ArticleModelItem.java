package com.evrerel.flagship.features.articles.models;

/**
 * Base class of all article model items.
 */
public class ArticleModelItem {

  public boolean header;

  public boolean isHeader() {
    return header;
  }

  public void setHeader(boolean header) {
    this.header = header;
  }
}
