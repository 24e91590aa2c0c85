package com.evrerel.flagship.features.articles.models;

/**
 * The title shown above a gallery, as plain text.
 */
public class GalleryTitleModel extends ArticleModelItem {
  public String content;

  public String getContent() {
    return content;
  }

  public void setContent(final String content) {
    this.content = content;
  }
}
