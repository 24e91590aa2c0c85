package com.evrerel.flagship.features.articles.models;

/**
 * A link to another article shown between paragraphs: content is the link text, url its target.
 */
public class InterstitialLinkModel extends ArticleModelItem {
  public String content;
  public String url;

  public String getContent() {
    return content;
  }

  public void setContent(final String content) {
    this.content = content;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(final String url) {
    this.url = url;
  }
}
